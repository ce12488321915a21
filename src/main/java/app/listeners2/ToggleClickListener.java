/*
 * Flips the activity's vibrate flag on each click, redraws its toggle view and saves the new value
 * under Preferences.KEY_VIBRATE.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.support2.Preferences;
import app.ui8.ScheduleSettingsActivity;

public class ToggleClickListener implements View.OnClickListener {
    public final ScheduleSettingsActivity owner;

    public ToggleClickListener(ScheduleSettingsActivity scheduleSettingsActivity) {
        this.owner = scheduleSettingsActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ScheduleSettingsActivity scheduleSettingsActivity = this.owner;
        // The flag is flipped first, so both the toggle view and the saved preference get the new
        // value rather than the old one. Two clicks restore the original state.
        scheduleSettingsActivity.vibrateEnabled = !scheduleSettingsActivity.vibrateEnabled;
        ScheduleSettingsActivity.applyToggleState(scheduleSettingsActivity, scheduleSettingsActivity.vibrateToggle, scheduleSettingsActivity.vibrateEnabled);
        Preferences.getInstance(this.owner).putBoolean(Preferences.KEY_VIBRATE, this.owner.vibrateEnabled);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
