/*
 * Click handler that toggles the settings fragment's panel and then passes the view to the Sensors
 * Data auto-track helper, so the click is recorded after the toggle.
 */
package app.chat.listener2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.ui.SettingsFragment;

public class PanelClickListener implements View.OnClickListener {

    public final SettingsFragment panel;

    public PanelClickListener(SettingsFragment panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String tag = SettingsFragment.TAG;
        panel.togglePanel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
