/*
 * Closes the GroupTagActivity when the view is clicked, then reports the click to Sensors Data
 * auto-tracking.
 */
package app.group;

import android.view.View;

import app.chat8.GroupTagActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishClickListenerAlt implements View.OnClickListener {
    public final GroupTagActivity owner;

    public FinishClickListenerAlt(GroupTagActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish() only asks the activity to close, so the tracking call on the next line still
        // runs.
        owner.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
