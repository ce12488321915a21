/*
 * Closes the GenderVideoActivity it was built with when the bound view is clicked, then hands the
 * view to the Sensors Data click tracker so the tap is still recorded.
 */
package app.home.listener;

import android.view.View;

import app.lanvalin.GenderVideoActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GenderFinishClickListener implements View.OnClickListener {

    public final GenderVideoActivity page;

    public GenderFinishClickListener(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        page.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
