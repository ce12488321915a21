/*
 * Reports an enter-number click for the login home position whenever the phone widget on the login
 * home page becomes active; deactivation is ignored.
 */
package app.dialog19;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.LoginActivity2;
import app.ui.PhoneLoginView;

public class NumberEnterListener implements PhoneLoginView.WidgetStateListener {
    public final LoginActivity2 page;

    public NumberEnterListener(LoginActivity2 page) {
        this.page = page;
    }

    @Override
    public void onActivated() {
        LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_HOME, LoginRegisterNewReportUtils.ButtonName.ENTER_NUMBER);
    }

    @Override
    public void onDeactivated() {
    }
}
