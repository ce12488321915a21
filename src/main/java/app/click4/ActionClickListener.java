/*
 * Click handler for a settings menu. It opens the live-record screen for the signed-in user,
 * reports stat event 1523, and then passes the click to the analytics auto-tracker.
 */
package app.click4;

import android.view.View;

import app.activity.LiveRecordActivity;
import app.session.UserManager;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements android.view.View.OnClickListener {
    public final SettingsMenu host;

    public ActionClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The screen is launched from the host menu's context, with mode argument 1 and the user
        // that UserManager currently holds.
        LiveRecordActivity.launch(this.host.context, 1, UserManager.instance.getCurrentUser());
        StatsReporter.report(1523, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
