/*
 * Back action of the verify list page. The click goes through the activity's own onBackPressed, so
 * any back handling the activity has also applies, and then the click is recorded.
 */
package app.listeners4;

import android.view.View;

import app.verify.VerifyListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements View.OnClickListener {

    public final VerifyListActivity activity;

    public ActionClickListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
