/*
 * Closes the TalentVideoActivity it was built with when the bound view is clicked, then hands the
 * view to the Sensors Data click tracker so the tap is still recorded.
 */
package app.home.listener;

import android.view.View;

import app.lanvalin.TalentVideoActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TalentFinishClickListener implements View.OnClickListener {

    public final TalentVideoActivity page;

    public TalentFinishClickListener(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        page.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
