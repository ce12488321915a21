/*
 * On a tap, reports stat 130803, then refreshes the owning LoadingDialog through the static
 * LoadingDialog.refresh, and finally passes the click to the analytics helper.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class ActionTwoClickListener implements View.OnClickListener {

    public final LoadingDialog owner;

    public ActionTwoClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(130803, "");
        LoadingDialog.refresh(owner);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
