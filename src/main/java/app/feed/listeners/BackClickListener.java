/*
 * Closes the video list screen when a view is clicked. It finishes the held activity and then
 * passes the clicked view to the analytics auto-track helper.
 */
package app.feed.listeners;

import android.view.View;

import app.home.ui.VideoListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {
    public final VideoListActivity activity;

    public BackClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * finish() only asks the activity to close, so the tracking call on the next line still runs
     * for the same click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
