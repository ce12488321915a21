/*
 * Reports step 5 and a password click for the phone-password login position whenever the phone
 * widget on the third phone login screen is deactivated; activation is ignored.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.PhoneLoginActivity3;
import app.ui.PhoneLoginView;

import app.session.ApiClient;

public class PasswordLoginListener implements PhoneLoginView.WidgetStateListener {
    public final PhoneLoginActivity3 activity;

    public PasswordLoginListener(PhoneLoginActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onActivated() {
    }

    @Override
    public void onDeactivated() {
        // Deactivation rather than activation triggers the reports, so each time the widget leaves
        // its active state one pair of reports is sent.
        ApiClient.report(1, 5);
        LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.PWD);
    }
}
