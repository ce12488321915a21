/*
 * Holds a ProfileSetupActivity reference but implements onResult as a no-op, discarding any code
 * and object delivered to it by the caller.
 */
package app.login.listener;

import app.login.ui.ProfileSetupActivity;
import app.media2.ResultCallback;

public class PlaceholderCallbackAlt implements ResultCallback {

    public final ProfileSetupActivity page;

    public PlaceholderCallbackAlt(ProfileSetupActivity profileSetupActivity) {
        this.page = profileSetupActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
    }
}
