/*
 * Forwards a tap on a box panel to the panel's finish listener, if one is set, then records the
 * click with the Sensors Data auto-track helper.
 */
package app.leaderboard;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BoxPanelClickListener implements View.OnClickListener {
    public final BoxCountDownView panel;

    public BoxPanelClickListener(BoxCountDownView panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (panel.finishListener != null) {
            panel.finishListener.onFinish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
