/*
 * Handles a click by closing the DalneZaActivity it was given, then reports the click to the
 * Sensors Data auto-tracking helper.
 */
package app.listener;

import android.view.View;

import app.dalneza.DalneZaActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DalneZaFinishClickListener implements View.OnClickListener {
    public final DalneZaActivity activity;

    public DalneZaFinishClickListener(DalneZaActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // Tracking runs after finish(), and finish() only starts the close, so the click is still
        // recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
