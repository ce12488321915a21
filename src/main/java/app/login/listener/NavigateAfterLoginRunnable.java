/*
 * Chooses where to go after a login finishes: third-party logins open the password-set screen and
 * close this one, while all other logins return RESULT_OK (-1) to the caller and finish.
 */
package app.login.listener;

import android.content.Intent;

import app.live.room.BaseActivity;
import app.login.ui.PasswordSetActivity;
import app.login.ui.PhoneLoginActivity;

public class NavigateAfterLoginRunnable implements Runnable {

    public final PhoneLoginActivity owner;

    public NavigateAfterLoginRunnable(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request.loginType.isThirdParty) {
            int mode;
            // A mode3 of 1 gives mode 1, and any other value gives mode 2. Mode 2 also forwards
            // the result, so the password screen's outcome reaches the caller of this finishing
            // activity.
            if (owner.mode3 == 1) {
                mode = 1;
            } else {
                mode = 2;
            }

            Intent intent = BaseActivity.createIntent(owner, PasswordSetActivity.class);
            if (mode == 2) {
                // Intent.FLAG_ACTIVITY_FORWARD_RESULT
                intent.addFlags(33554432);
            }

            intent.putExtra(PasswordSetActivity.EXTRA_MODE, mode);
            owner.startActivity(intent);
            owner.finish();
        } else {
            owner.setResult(-1);
            owner.finish();
        }
    }
}
