/*
 * Result callback for the email account screen. It turns result codes into messages on the
 * screen's main handler, or into a login request for the held profile. Codes -1, 12000 and 12018
 * post messages 106, 105 and 104. Codes 12005 and 12006 both call requestLogin with the profile.
 * Any other code is ignored.
 */
package app.dialog19;

import android.os.Message;

import app.login.EmailAccountActivity;
import app.media2.ResultCallback;
import app.session.UserProfile;

public class ResultMessageHandler implements ResultCallback {
    public final EmailAccountActivity activity;
    public final UserProfile account;

    public ResultMessageHandler(EmailAccountActivity emailAccountActivity, UserProfile userProfile) {
        this.activity = emailAccountActivity;
        this.account = userProfile;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode != -1) {
            if (resultCode != 12000) {
                if (resultCode == 12018) {
                    // Message.obtain takes a message aimed at mainHandler, so the handling runs
                    // later on that handler's thread, not inside this callback.
                    Message.obtain(this.activity.mainHandler, 104).sendToTarget();
                } else if (resultCode != 12005) {
                    if (resultCode == 12006) {
                        EmailAccountActivity.requestLogin(this.activity, this.account);
                    }
                } else {
                    EmailAccountActivity.requestLogin(this.activity, this.account);
                }
            } else {
                Message.obtain(this.activity.mainHandler, 105).sendToTarget();
            }
        } else {
            Message.obtain(this.activity.mainHandler, 106).sendToTarget();
        }
    }
}
