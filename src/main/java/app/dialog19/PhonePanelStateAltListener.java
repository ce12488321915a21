/*
 * Validation bridge for the second email code screen. Form validity enables or disables the given
 * button, and a nonzero error code is shown as a toast on the activity.
 */
package app.dialog19;

import app.login.EmailCodeActivity2;
import app.ui.GradientButton;
import app.ui.LoginFormView;
import app.util3.ToastUtils;

public class PhonePanelStateAltListener implements LoginFormView.EmailValidationListener {
    public final EmailCodeActivity2 activity;
    public final GradientButton button;

    public PhonePanelStateAltListener(EmailCodeActivity2 activity, GradientButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidityChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onError(int errorCode) {
        // Zero means there is no error, so no toast is shown for it.
        if (errorCode != 0) {
            ToastUtils.showToast(activity, errorCode, 0);
        }
    }
}
