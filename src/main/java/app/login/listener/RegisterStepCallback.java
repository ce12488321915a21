/*
 * On deactivation of the phone widget on the password-set screen, sends a set-password report
 * depending on the owner's mode4; activation does nothing.
 */
package app.login.listener;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.ui.PhoneLoginView;

import app.login.ui.PasswordSetActivity;

public class RegisterStepCallback implements PhoneLoginView.WidgetStateListener {

    public final PasswordSetActivity owner;

    public RegisterStepCallback(PasswordSetActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onDeactivated() {
        int mode = owner.mode4;
        // Only a mode4 of 3 passes this test; values such as 4 or 1 send no report.
        if (mode != 4 && mode == 3) {
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD);
        }
    }
}
