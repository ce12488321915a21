/*
 * Close-button handler that finishes the schedule settings activity and then reports the click to
 * the Sensors Data auto-tracking helper.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.ScheduleSettingsActivity;

/**
 * 关闭按钮点击监听器
 */
public class FinishClickListener4 implements View.OnClickListener {
    public final ScheduleSettingsActivity activity;

    public FinishClickListener4(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // Tracking runs after finish() has been requested, so the click is still recorded while
        // the activity is closing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
