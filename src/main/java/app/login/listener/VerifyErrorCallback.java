/*
 * Connects phone input on the password-set screen to the owner: validity toggles nextButton, any
 * nonzero errorType is shown as a toast, and next does nothing.
 */
package app.login.listener;

import app.ui.PhoneLoginView;

import app.util3.ToastUtils;

import app.login.ui.PasswordSetActivity;

public class VerifyErrorCallback implements PhoneLoginView.PhoneInputListener {

    public final PasswordSetActivity owner;

    public VerifyErrorCallback(PasswordSetActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onValidChanged(boolean isValid) {
        owner.nextButton.setEnabled(isValid);
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onError(int errorType) {
        if (errorType != 0) {
            ToastUtils.showToast(owner, errorType, 0);
        }
    }
}
