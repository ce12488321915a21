/*
 * Back button listener for the debug settings screen. A click runs the activity's back handling,
 * then reports the click to Sensors analytics.
 */
package app.debugpanel;

import android.view.View;

import app.home2.DebugSettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {

    public final DebugSettingsActivity activity;

    public BackClickListener(DebugSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back handling runs first, so tracking happens even as the screen closes.
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
