/*
 * Stores a debug switch's checked state as a boolean under PREF_KEY_B and records the change with
 * the analytics helper. Unlike SettingCheckListener, it shows no toast.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

public class SettingCheckListener2 implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public SettingCheckListener2(DebugSettingsActivity activity) {
        this.host = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preferences are obtained through the application object, not the host activity.
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.PREF_KEY_B, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
