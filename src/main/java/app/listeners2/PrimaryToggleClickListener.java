/*
 * Click handler for the primary reminder switch. It flips the activity's remindEnabled flag, saves
 * it to preferences, shows or hides the reminder options, redraws the toggle and pushes the change
 * to the schedule.
 */
package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.support2.Preferences;
import app.ui8.ScheduleSettingsActivity;

/**
 * 首要提醒开关点击监听器
 */
public class PrimaryToggleClickListener implements View.OnClickListener {
    public final ScheduleSettingsActivity activity;

    public PrimaryToggleClickListener(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.remindEnabled = !activity.remindEnabled;
        Preferences.getInstance(activity).putBoolean(Preferences.KEY_REMIND_ENABLED, activity.remindEnabled);
        // remindOptions may not exist, so its visibility is changed only when it is present.
        if (activity.remindOptions != null) {
            activity.remindOptions.setVisibility(activity.remindEnabled ? View.VISIBLE : View.GONE);
        }
        ScheduleSettingsActivity.applyToggleState(activity, activity.remindToggle, activity.remindEnabled);
        // This call sends type 1 with the inverted flag, so switching reminders on passes false
        // and switching them off passes true.
        ScheduleSettingsActivity.updateSchedule(activity,
                1,
                !activity.remindEnabled);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
