package app.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

// Hands a click on the title bar's left button to the bar's TitleClickListener, if one is set.
public class TitleBarLeftClickListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public TitleBarLeftClickListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        TitleBar.TitleClickListener listener = titleBar.listener;
        if (listener != null) {
            listener.onLeftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
