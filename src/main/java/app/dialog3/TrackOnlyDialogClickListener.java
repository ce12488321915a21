/*
 * Click handler for a VideoShareDialog view that only sends the click to analytics. The dialog
 * argument is ignored, so the click has no other effect.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackOnlyDialogClickListener implements View.OnClickListener {
    public TrackOnlyDialogClickListener(VideoShareDialog dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
