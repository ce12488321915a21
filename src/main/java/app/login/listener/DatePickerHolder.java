package app.login.listener;

import app.login.ui.ProfileSetupActivity;
import app.media2.ResultCallback;

/**
 * Told when the profile page's photo sheet closes: the avatar step counts as used in the
 * registration reports.
 */
public class DatePickerHolder implements ResultCallback {
    public final ProfileSetupActivity owner;

    public DatePickerHolder(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object data) {
        owner.optionA = true;
    }
}
