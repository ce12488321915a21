/*
 * Finishes the About screen when clicked, then passes the clicked view to the Sensors Data
 * auto-track helper.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.AboutActivity;

/**
 * 点击后结束页面的监听器
 */
public class FinishOnClickListener2 implements View.OnClickListener {

    public final AboutActivity activity;

    public FinishOnClickListener2(AboutActivity context) {
        this.activity = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
