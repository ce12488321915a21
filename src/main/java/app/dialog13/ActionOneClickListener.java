/*
 * On a tap, reports stat 130802, then refreshes the owning LoadingDialog through the static
 * LoadingDialog.refresh, and finally passes the click to the analytics helper.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class ActionOneClickListener implements View.OnClickListener {

    public final LoadingDialog owner;

    public ActionOneClickListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(130802, "");
        LoadingDialog.refresh(owner);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
