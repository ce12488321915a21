/*
 * Click handler that flips the panel's following flag, tells the panel's anchor listener the
 * anchor is shown, then reports 4014 to StatsReporter and passes the click to the Sensors Data
 * tracker.
 */
package app.live.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class PanelToggleListener implements View.OnClickListener {

    public final BottomActionView panel;

    public PanelToggleListener(BottomActionView panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        panel.following = !panel.following;
        // The listener is optional; with none set, only the flag changes and the stats are sent.
        if (panel.anchorBottomListener != null) {
            panel.anchorBottomListener.onAnchorShown();
        }
        StatsReporter.report(4014, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
