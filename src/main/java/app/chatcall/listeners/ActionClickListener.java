package app.chatcall.listeners;

import android.view.View;

import app.ui2.VipActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Opens the membership page when the banner entry is clicked.
 */
public class ActionClickListener implements View.OnClickListener {
    public final View view;
    public final int kind;

    public ActionClickListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        VipActivity.start(view.getContext(), Boolean.FALSE, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
