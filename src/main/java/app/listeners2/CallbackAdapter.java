/*
 * Result callback for the schedule settings page whose onResult ignores the code and value it
 * receives.
 */
package app.listeners2;

import app.media2.ResultCallback;
import app.ui8.ScheduleSettingsActivity;

public class CallbackAdapter implements ResultCallback {
    public final ScheduleSettingsActivity page;

    public CallbackAdapter(ScheduleSettingsActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, Object value) {

    }
}
