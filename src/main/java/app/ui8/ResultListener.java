/*
 * Reacts to a result callback carrying a ConfigEvent. On the main thread it sets the activity's
 * remind flag from the event's mode, updates the toggle, saves the remind and vibrate flags to
 * Preferences, and shows or hides the remind options.
 */
package app.ui8;

import android.view.View;

import app.async.MainHandler;
import app.listeners2.ConfigEvent;
import app.media2.ResultCallback;
import app.support2.Preferences;

public class ResultListener implements ResultCallback {

    public final ScheduleSettingsActivity activity;

    public ResultListener(ScheduleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only code 1 with a ConfigEvent passes; null data fails instanceof and is ignored.
        if (code != 1 || !(data instanceof ConfigEvent)) {
            return;
        }
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConfigEvent cfg = (ConfigEvent) data;

                // Mode 0 means enabled and any other value disables it; likewise flag 0 below
                // stores vibrate as true.
                activity.remindEnabled = (cfg.mode == 0);
                ScheduleSettingsActivity.applyToggleState(activity, activity.remindToggle, activity.remindEnabled);
                Preferences.getInstance(activity).putBoolean(Preferences.KEY_REMIND_ENABLED, activity.remindEnabled);

                Preferences.getInstance(activity).putBoolean(Preferences.KEY_VIBRATE_ENABLED, cfg.flag == 0);

                if (activity.remindOptions != null) {
                    activity.remindOptions.setVisibility(activity.remindEnabled ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
