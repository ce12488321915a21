/*
 * Click handler bound to a ListDetailActivity that does nothing on click except report the click
 * to analytics; the stored activity reference is never read in this class.
 */
package app.topic.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listdetail.ListDetailActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final ListDetailActivity activity;

    public ActivityClickListener(ListDetailActivity owner) {
        activity = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
