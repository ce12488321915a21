/*
 * Help link handler on the login home screen. It opens the chat page through the ChatHelper
 * singleton, logs stat 2041 with an empty payload, reports a help click for the login home
 * position, and finally records the click for Sensors Data auto-tracking.
 */
package app.dialog19;

import android.view.View;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.entry.SobotChatHelper;
import app.login.LoginActivity;
import app.util.StatsReporter;

public class HelpClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public HelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SobotChatHelper.INSTANCE.openChatPage(activity);
        StatsReporter.report(2041, "");
        LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_HOME, LoginRegisterNewReportUtils.ButtonName.LOGIN_HELP);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
