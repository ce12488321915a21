/*
 * Posted by the phone login screen shortly after it is created, once the layout is up: focuses the
 * phone number field and opens the keyboard on it.
 */
package app.login.listener;

import app.login.ui.PhoneLoginActivity;
import app.util.AppUtils;

public class DeferredRunnable implements Runnable {

    public final PhoneLoginActivity owner;

    public DeferredRunnable(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.showKeyboard(owner, owner.phoneInput.phoneInput);
    }
}
