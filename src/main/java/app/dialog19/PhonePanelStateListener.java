/*
 * The same validation bridge as the email login one, bound to the email account screen. Form
 * validity enables or disables the given button, and a nonzero error code becomes a toast on that
 * activity.
 */
package app.dialog19;

import app.login.EmailAccountActivity;
import app.ui.GradientButton;
import app.ui.LoginFormView;
import app.util3.ToastUtils;

public class PhonePanelStateListener implements LoginFormView.EmailValidationListener {
    public final EmailAccountActivity activity;
    public final GradientButton button;

    public PhonePanelStateListener(EmailAccountActivity activity, GradientButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidityChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        // A zero code is skipped, so no toast is shown for it.
        if (errorCode != 0) {
            ToastUtils.showToast(activity, errorCode, 0);
        }
    }
}
