/*
 * Closes the home list screen when a view is clicked. It finishes the held activity, then hands
 * the clicked view to the analytics auto-track helper.
 */
package app.feed.listeners;

import android.view.View;

import app.home.ui.HomeListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CloseClickListener implements View.OnClickListener {
    public final HomeListActivity activity;

    public CloseClickListener(HomeListActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is finished before tracking, but the tracking call still runs on the same
     * click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
