/*
 * Handles a click by closing the InterestVideoActivity it was given, then reports the click to the
 * Sensors Data auto-tracking helper.
 */
package app.listener;

import android.view.View;

import app.dalneza.InterestVideoActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InterestVideoFinishClickListener implements View.OnClickListener {
    public final InterestVideoActivity activity;

    public InterestVideoFinishClickListener(InterestVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // Tracking runs after finish(), and finish() only starts the close, so the click is still
        // recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
