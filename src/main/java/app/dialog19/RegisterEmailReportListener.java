/*
 * Email-field listener for the password-setup screen that reports clicks under the REGISTER_EMAIL
 * position. A focus callback with true reports SET_PWD, a blur callback with true reports
 * UPDATE_EMAIL, and false reports nothing.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.SetPasswordActivity;
import app.ui.LoginFormView;

public class RegisterEmailReportListener implements LoginFormView.EmailFocusListener {
    public final SetPasswordActivity activity;

    public RegisterEmailReportListener(SetPasswordActivity setPasswordActivity) {
        this.activity = setPasswordActivity;
    }

    @Override
    public void onEmailFocus(boolean z) {
        if (z) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.SET_PWD);
        }
    }

    @Override
    public void onEmailBlur(boolean z) {
        if (z) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.UPDATE_EMAIL);
        }
    }
}
