/*
 * Wraps the phone login screen's hideLoading call in a Runnable so it can be posted or scheduled.
 */
package app.login.listener;

import app.login.ui.PhoneLoginActivity;

public class HideLoadingRunnable implements Runnable {

    public final PhoneLoginActivity owner;

    public HideLoadingRunnable(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissLoading();
    }
}
