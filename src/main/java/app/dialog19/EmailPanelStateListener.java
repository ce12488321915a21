/*
 * Bridges the email form's validation callbacks to the email login screen. A change in validity
 * enables or disables the given button, and a nonzero error code is shown as a toast on the
 * activity.
 */
package app.dialog19;

import app.login.EmailLoginActivity;
import app.ui.GradientButton;
import app.ui.LoginFormView;
import app.util3.ToastUtils;

public class EmailPanelStateListener implements LoginFormView.EmailValidationListener {
    public final EmailLoginActivity activity;
    public final GradientButton button;

    public EmailPanelStateListener(EmailLoginActivity activity, GradientButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidityChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        // Zero means there is no error, so it is skipped and no toast appears for it.
        if (errorCode != 0) {
            ToastUtils.showToast(activity, errorCode, 0);
        }
    }
}
