package app.debugpanel;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.home2.DebugSettingsActivity;
import app.support2.Preferences;

/** Stores the debug screen's mute switch under the preference the screen reads it from. */
public class MuteSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity activity;

    public MuteSwitchListener(DebugSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compound, boolean isChecked) {
        Preferences.getInstance(AppManager.application).putBoolean(Preferences.keyMuteSwitch, isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(compound);
    }
}
