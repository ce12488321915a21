/*
 * A click listener that performs the activity's back action and then records the click with the
 * analytics auto-track helper.
 */
package app.ui.click2;

import android.view.View;

import app.fond.FondSelectActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackPressClickListener implements View.OnClickListener {
    public final FondSelectActivity activity;

    public BackPressClickListener(FondSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back action runs before the click is tracked.
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
