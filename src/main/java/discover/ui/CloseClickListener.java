/*
 * Closes the mode switch screen on click, then reports the click to the analytics tracker.
 */
package discover.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.discover.ModeSwitchActivity;

public class CloseClickListener implements View.OnClickListener {

    public final ModeSwitchActivity activity;

    public CloseClickListener(ModeSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish runs first, and the click is still reported afterwards with the same view.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
