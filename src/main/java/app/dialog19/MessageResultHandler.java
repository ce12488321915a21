/*
 * Result callback for the phone login screen. Code 1 finishes the screen with a transition. Codes
 * 1001, 1002 and 1003 start requests 102, 101 and 103 with false. Any other code is ignored.
 */
package app.dialog19;

import app.login.PhoneLoginActivity;
import app.media2.ResultCallback;

public class MessageResultHandler implements ResultCallback {
    public final PhoneLoginActivity activity;

    public MessageResultHandler(PhoneLoginActivity phoneLoginActivity) {
        this.activity = phoneLoginActivity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode != 1) {
            if (resultCode == 1001) {
                this.activity.startRequest(102, false);
            } else if (resultCode == 1002) {
                this.activity.startRequest(101, false);
            } else if (resultCode == 1003) {
                this.activity.startRequest(103, false);
            }
        } else {
            this.activity.finishWithTransition();
        }
    }
}
