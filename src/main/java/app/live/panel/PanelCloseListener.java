/*
 * Click handler that tells the panel's anchor listener the anchor is hidden, then reports 4015 and
 * passes the click to the Sensors Data tracker. Unlike the toggle handler, it changes no panel
 * state.
 */
package app.live.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class PanelCloseListener implements View.OnClickListener {

    public final BottomActionView panel;

    public PanelCloseListener(final BottomActionView panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (panel.anchorBottomListener != null) {
            panel.anchorBottomListener.onAnchorHidden();
        }
        StatsReporter.report(4015, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
