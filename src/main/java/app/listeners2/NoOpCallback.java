package app.listeners2;

import app.media2.ResultCallback;
import app.ui8.ScheduleSettingsActivity;

// The callback of a schedule request whose result the settings page does not need.
public class NoOpCallback implements ResultCallback {
    public final ScheduleSettingsActivity host;

    public NoOpCallback(ScheduleSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object result) {
    }
}
