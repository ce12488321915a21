/*
 * Uses the social-login flow to open BagActivity. onLoginStart starts it for a result with request
 * code 3, and handleActivityResult reacts only to that code. It shows a TipDismissDialog when the
 * returned extras hold a given key with a matching value, and onLoginFinished does nothing.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.account.bind.TipDismissDialog;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.social2.BagActivity;
import app.util.CryptoTables;

import social.login.AbstractSnsLogin;

public class ActivityLauncher extends AbstractSnsLogin {
    public Activity activity;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * This constructor leaves activity null, so onLoginStart starts nothing on such an instance;
     * callback is a field of the base class.
     */
    public ActivityLauncher(final ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void onLoginStart() {
        if (activity != null) {
            // Request code 3 must match the check in handleActivityResult.
            activity.startActivityForResult(new Intent(activity, BagActivity.class), 3);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            if (data != null && data.getExtras() != null) {
                Bundle b = data.getExtras();
                // The key and the expected value both come from CryptoTables.tableI.decode.
                if (b.containsKey(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})))
                    if (data.getExtras().get(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}))
                            == CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) {
                        // The dialog is built with the application context rather than the
                        // launching activity.
                        new TipDismissDialog(AppManager.application.getApplicationContext()).show();
                    }
            }
        }
    }

    @Override
    public void onLoginFinished() {

    }
}
