/*
 * On a tap, reports stat 130801, then calls startLoading on the owning LoadingDialog, and finally
 * passes the click to the analytics helper.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class ActionThreeClickListener implements View.OnClickListener {

    public final LoadingDialog owner;

    public ActionThreeClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(130801, "");
        owner.startLoading();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
