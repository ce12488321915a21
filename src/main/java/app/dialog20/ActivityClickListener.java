/*
 * Click handler that opens the support page of ProgressRewardActivity for the stored activity and
 * then passes the clicked view to Sensors Data click tracking.
 */
package app.dialog20;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.ProgressRewardActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.type == 1) {
            ProgressRewardActivity.openSupportPage(this.activity);
        } else {
            ProgressRewardActivity.openSupportPage(this.activity);
        }
        // Tracking runs after navigation, so it is reached only if openSupportPage returns without
        // throwing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public ActivityClickListener(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }
}
