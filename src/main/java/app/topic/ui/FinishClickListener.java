/*
 * Click handler for a ListDetailActivity: a click finishes the activity and then reports the click
 * to analytics.
 */
package app.topic.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listdetail.ListDetailActivity;

public class FinishClickListener implements View.OnClickListener {
    public final ListDetailActivity activity;

    public FinishClickListener(ListDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish() runs before tracking, so the analytics call happens while the activity is
        // already finishing.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
