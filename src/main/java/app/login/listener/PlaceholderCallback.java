/*
 * ResultCallback bound to a ProfileSetupActivity whose onResult ignores both the result code and
 * the payload, so every result is dropped.
 */
package app.login.listener;

import app.login.ui.ProfileSetupActivity;
import app.media2.ResultCallback;

public class PlaceholderCallback implements ResultCallback {
    public final ProfileSetupActivity page;

    public PlaceholderCallback(ProfileSetupActivity profileSetupActivity) {
        this.page = profileSetupActivity;
    }

    @Override
    public void onResult(int i, Object obj) {
    }
}
