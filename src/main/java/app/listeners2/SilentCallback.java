package app.listeners2;

import app.media2.ResultCallback;
import app.ui8.ScheduleSettingsActivity;

public class SilentCallback implements ResultCallback {

    public final ScheduleSettingsActivity target;

    public SilentCallback(ScheduleSettingsActivity itemBaseActivity ){
        this.target = itemBaseActivity;
    }

    @Override
    public void onResult(int rs, Object data) {
    }
}
