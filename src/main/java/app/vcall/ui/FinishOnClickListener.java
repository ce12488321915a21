/*
 * Click handler that closes the HomeFeedActivity it holds.
 */
package app.vcall.ui;

import android.view.View;

import app.audience.HomeFeedActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishOnClickListener implements View.OnClickListener {
    public final HomeFeedActivity activity;

    public FinishOnClickListener(HomeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.finish();
        // The click is passed to the Sensors Data tracker after finish(). finish() only schedules
        // the close, so this line still runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
