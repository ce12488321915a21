/*
 * Starts the phone login screen and the SNS phone-binding screen from the held Activity, using
 * request codes 1 and 2 respectively; the finish and activity-result hooks do nothing here.
 */
package app.sns.action;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.login.ui.PhoneLoginActivity;
import app.login.ui.SnsPhoneBindActivity;
import app.media2.ResultCallback;
import intent.IntentUtils;
import app.session.UserManager;

import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import social.login.AbstractSnsLogin;

/**
 * Opens the phone login and phone binding screens for SNS accounts.
 */
public class SnsAccountActions extends AbstractSnsLogin {

    public Activity activity = null;

    public SnsAccountActions(@NonNull Activity activity, @NonNull ResultCallback resultCallback) {
        this.activity = activity;
        this.callback = resultCallback;
    }

    @Override
    public void onLoginStart() {
        // Launching is skipped when the current user's login type value is 104.
        if (UserManager.instance.getCurrentUser().loginType.value == 104) {
            return;
        }
        if (activity != null) {
            Intent intent = IntentUtils.createIntent(activity, PhoneLoginActivity.class);
            // Mode 2 is passed to the login screen, and request code 1 identifies its result.
            intent.putExtra(PhoneLoginActivity.MODE_EXTRA, 2);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onLoginFinished() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void loginWithBo(SnsAccountBO snsAccount, ResultCallback callback) {
        // Passes the account to the bind screen as an extra under request code 2, so its result
        // can be told apart from the login screen's code 1.
        Intent intent = IntentUtils.createIntent(activity, SnsPhoneBindActivity.class);
        intent.putExtra(SnsPhoneBindActivity.SNS_ACCOUNT_EXTRA, snsAccount);
        activity.startActivityForResult(intent, 2);
    }
}
