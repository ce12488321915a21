/*
 * Click handler for the secondary switch. It flips soundEnabled, saves it under its own preference
 * key, shows or hides the sound options, redraws the toggle and sends the change to the schedule.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.support2.Preferences;
import app.ui8.ScheduleSettingsActivity;

/**
 * 次要提醒开关点击监听器
 */
public class SecondaryToggleClickListener implements View.OnClickListener {
    public final ScheduleSettingsActivity activity;

    public SecondaryToggleClickListener(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.soundEnabled = !activity.soundEnabled;
        Preferences.getInstance(activity).putBoolean(Preferences.KEY_SOUND_ENABLED, activity.soundEnabled);
        // soundOptions may not exist, so its visibility is set only when it is present.
        if (activity.soundOptions != null) {
            activity.soundOptions.setVisibility(activity.soundEnabled ? View.VISIBLE : View.GONE);
        }
        ScheduleSettingsActivity.applyToggleState(activity, activity.soundToggle, activity.soundEnabled);
        // Unlike the primary switch, the flag goes out unchanged with type 3, so switching on
        // sends true.
        ScheduleSettingsActivity.updateSchedule(activity,
                3,
                activity.soundEnabled);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
