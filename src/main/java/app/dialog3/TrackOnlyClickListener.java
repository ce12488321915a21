/*
 * Click handler for a VideoPlayerDialog view that only reports the click to analytics. The dialog
 * argument is not kept, so the click has no other effect.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackOnlyClickListener implements View.OnClickListener {
    public TrackOnlyClickListener(VideoPlayerDialog dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
