/*
 * Validation listener for the email login form. A validity change enables or disables the given
 * button, and each nonzero error value is passed to ToastUtils as a short toast. Zero means no
 * error and shows nothing.
 */
package app.dialog19;

import app.login.LoginEmailActivity;
import app.ui.GradientButton;
import app.ui.LoginFormView;
import app.util3.ToastUtils;

public class ToggleStateListener implements LoginFormView.EmailValidationListener {
    public final LoginEmailActivity activity;
    public final GradientButton toggle;

    public ToggleStateListener(LoginEmailActivity loginEmailActivity, GradientButton gradientButton) {
        this.activity = loginEmailActivity;
        this.toggle = gradientButton;
    }

    @Override // app.ui.LoginFormView.EmailValidationListener
    public void onValidityChanged(boolean z) {
        this.toggle.setEnabled(z);
    }

    @Override // app.ui.LoginFormView.EmailValidationListener
    public void onError(int i) {
        if (i != 0) {
            ToastUtils.showToast(this.activity, i, 0);
        }
    }
}
