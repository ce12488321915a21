/*
 * Click handler that sends stats event 5014 with an empty second argument through StatsReporter,
 * then reports the click to the Sensors Data auto-track helper; the dialog passed to the
 * constructor is not kept.
 */
package app.drarelia;

import android.view.View;

import app.util.StatsReporter;

import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReportClickListener implements View.OnClickListener {
    public ReportClickListener(NewUpDrareLiaDialog dialog) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.reportEvent(5014, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
