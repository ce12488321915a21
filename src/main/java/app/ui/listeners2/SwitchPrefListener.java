/*
 * Saves the debug switch state: each change writes the new checked value to shared preferences
 * under its own key and then reports the click for tracking, with no toast or other feedback.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchPrefListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity owner;

    public SwitchPrefListener(DebugSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_DEBUG_SWITCH, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);    }
}
