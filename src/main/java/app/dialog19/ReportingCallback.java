/*
 * Login-option listener for the phone login screen. Expanding only sends report 7. Each option
 * starts one request and sends two reports: option one starts 101 and reports 14, option two
 * starts 103 and reports 15, and option three starts 102 and reports 13.
 */
package app.dialog19;

import app.login.PhoneLoginActivity;
import app.ui.LoginEntryView;
import app.session.ApiClient;

public class ReportingCallback implements LoginEntryView.LoginListener {
    public final PhoneLoginActivity activity;

    public ReportingCallback(PhoneLoginActivity phoneLoginActivity) {
        this.activity = phoneLoginActivity;
    }

    @Override
    public void onExpand() {
        ApiClient.report(1, 7, 0, "");
    }

    @Override
    public void onOptionTwo() {
        this.activity.startRequest(103, false);
        ApiClient.report(15, 1);
        ApiClient.report(1, 15, 0, "");
    }

    @Override
    public void onOptionThree() {
        this.activity.startRequest(102, false);
        ApiClient.report(13, 1);
        ApiClient.report(1, 13, 0, "");
    }

    @Override
    public void onOptionOne() {
        this.activity.startRequest(101, false);
        ApiClient.report(14, 1);
        ApiClient.report(1, 14, 0, "");
    }
}
