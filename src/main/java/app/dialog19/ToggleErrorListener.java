/*
 * Validation listener for the password-setup form. Each validity change enables or disables the
 * given button. A nonzero error value is shown as a toast, passing that value to ToastUtils, while
 * 0 shows nothing.
 */
package app.dialog19;

import app.login.SetPasswordActivity;
import app.ui.GradientButton;
import app.ui.LoginFormView;
import app.util3.ToastUtils;

public class ToggleErrorListener implements LoginFormView.EmailValidationListener {
    public final SetPasswordActivity activity;
    public final GradientButton toggle;

    public ToggleErrorListener(SetPasswordActivity setPasswordActivity, GradientButton gradientButton) {
        this.activity = setPasswordActivity;
        this.toggle = gradientButton;
    }

    @Override
    public void onValidityChanged(boolean z) {
        this.toggle.setEnabled(z);
    }

    @Override
    public void onError(int i) {
        if (i != 0) {
            ToastUtils.showToast(this.activity, i, 0);
        }
    }
}
