/*
 * Instagram sign-in of the account page. The Instagram sign-in service is not part of this build,
 * so a started login ends at once as failed (2) through the callback, as a cancelled sign-in does.
 */
package social;

import android.app.Activity;
import android.content.Intent;

import app.media2.ResultCallback;
import social.login.AbstractSnsLogin;

public class SocialLoginHelper extends AbstractSnsLogin {
    public final Activity activity;

    public SocialLoginHelper(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onLoginStart() {
        if (callback != null) {
            callback.onResult(2, null);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLoginFinished() {
    }
}
