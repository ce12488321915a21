/*
 * Receives the registration flow's result and reposts it, together with this callback, as a
 * ResultRunnable on the activity's mainHandler, so the result is always handled on the main
 * looper. pendingMessage holds the last message that ResultRunnable obtained for that handler.
 */
package app.login;

import android.os.Message;

import app.media2.ResultCallback;
import app.session.UserProfile;

public class RegisterCallback implements ResultCallback {
    public final SetPasswordActivity activity;
    public final UserProfile profile;
    public Message pendingMessage;

    public RegisterCallback(SetPasswordActivity view, UserProfile request) {
        this.activity = view;
        profile = request;
    }

    @Override
    public void onResult(int code, Object data) {
        String str = SetPasswordActivity.KEY_ACCOUNT;
        ResultRunnable runnable = new ResultRunnable(this, code, data);
        activity.mainHandler.post(runnable);
    }
}
