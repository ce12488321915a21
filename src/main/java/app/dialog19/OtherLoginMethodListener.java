/*
 * Handles the other-login-methods panel on the phone verification screen. Expanding the panel
 * reports action 7. Each of the three options switches the screen to a login method (101, 103 or
 * 102) with a false flag and reports its option and action number (17, 18 or 16). Only when the
 * screen is in SMS mode does an option also report an other-login-methods click for the register
 * phone position.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.PhoneVerifyActivity;
import app.ui.LoginEntryView;

import app.session.ApiClient;

public class OtherLoginMethodListener implements LoginEntryView.LoginListener {
    public final PhoneVerifyActivity view;

    public OtherLoginMethodListener(PhoneVerifyActivity view) {
        this.view = view;
    }

    @Override
    public void onExpand() {
        ApiClient.report(1, 7, "");
    }

    @Override
    public void onOptionOne() {
        view.startRequest(101, false);
        ApiClient.report(17, 1);
        ApiClient.report(1, 17, "");
        // loginType is read after switchLoginMethod has run, so if the switch changes it, the SMS
        // check sees the new value.
        if (view.loginType == PhoneVerifyActivity.MODE_SMS) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS);
        }
    }

    @Override
    public void onOptionTwo() {
        view.startRequest(103, false);
        ApiClient.report(18, 1);
        ApiClient.report(1, 18, "");
        if (view.loginType == PhoneVerifyActivity.MODE_SMS) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS);
        }
    }

    @Override
    public void onOptionThree() {
        // The third option maps to method 102 and report number 16, so the option order does not
        // follow the numbers.
        view.startRequest(102, false);
        ApiClient.report(16, 1);
        ApiClient.report(1, 16, "");
        if (view.loginType == PhoneVerifyActivity.MODE_SMS) {
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS);
        }
    }
}
