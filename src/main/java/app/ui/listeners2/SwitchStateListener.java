/*
 * Copies the debug switch's state into the static ParamEncoder.enabled flag, so the new value
 * applies across the process at once. The change is then reported to the auto-track helper.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.async.pool.ParamEncoder;
import app.home2.DebugSettingsActivity;

public class SwitchStateListener implements CompoundButton.OnCheckedChangeListener {
    public final DebugSettingsActivity host;

    public SwitchStateListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ParamEncoder.enabled = isChecked;
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
