/*
 * Back action of the verify photo page. The click goes through the activity's onBackPressed, so
 * its back handling applies, and then the click is recorded for tracking.
 */
package app.listeners4;

import android.view.View;

import app.verify.VerifyPhotoActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {

    public final VerifyPhotoActivity activity;

    public BackClickListener(VerifyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
