/*
 * Click handler that finishes the notice activity and then reports the click to Sensors Data
 * auto-tracking.
 */
package app.live.chat2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.NoticeActivity;

public class CloseClickListener implements View.OnClickListener {
    public final NoticeActivity activity;

    public CloseClickListener(NoticeActivity owner) {
        this.activity = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.activity.finish();
        // Tracking can follow finish() because finish only schedules the activity's teardown and
        // the clicked view is still usable in this call.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
