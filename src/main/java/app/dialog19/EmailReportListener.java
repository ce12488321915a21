/*
 * Reports an enter-email click for the email login position each time the email field gains focus;
 * losing focus is ignored.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.EmailLoginActivity;
import app.ui.LoginFormView;

public class EmailReportListener implements LoginFormView.EmailFocusListener {
    public final EmailLoginActivity activity;

    public EmailReportListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmailFocus(boolean focused) {
        // Only gaining focus is reported, so every refocus of the field sends another event.
        if (focused) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.ENTER_EMAIL);
        }
    }

    @Override
    public void onEmailBlur(boolean focused) {
    }
}
