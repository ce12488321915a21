/*
 * Sends clicks to the right-button callback of a TitleBar's listener. When no listener is set,
 * only click tracking runs.
 */
package app.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Forwards clicks to the click listener of a {@link TitleBar}.
 */
public class IdClickListener implements View.OnClickListener {
    public final TitleBar target;

    public IdClickListener(TitleBar target) {
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener is read once, so the null check and the call use the same reference.
        TitleBar.TitleClickListener tmp = target.listener;
        if (tmp != null) {
            tmp.onRightClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
