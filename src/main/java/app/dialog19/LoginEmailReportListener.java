/*
 * Email-field listener for the email login screen that sends click reports under the LOGIN_EMAIL
 * position. A focus callback with true reports the PWD button, a blur callback with true reports
 * UPDATE_EMAIL, and false values report nothing.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.LoginEmailActivity;
import app.ui.LoginFormView;

public class LoginEmailReportListener implements LoginFormView.EmailFocusListener {
    public final LoginEmailActivity activity;

    public LoginEmailReportListener(LoginEmailActivity loginEmailActivity) {
        this.activity = loginEmailActivity;
    }

    @Override // app.ui.LoginFormView.EmailFocusListener
    public void onEmailFocus(boolean z) {
        if (z) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.PWD);
        }
    }

    @Override // app.ui.LoginFormView.EmailFocusListener
    public void onEmailBlur(boolean z) {
        if (z) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.UPDATE_EMAIL);
        }
    }
}
