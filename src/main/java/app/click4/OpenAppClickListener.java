/*
 * Opens BagActivity from the host's context and reports a stat.
 */
package app.click4;

import android.view.View;

import app.bag.BagActivity;
import app.session.UserManager;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenAppClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public OpenAppClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        String token = UserManager.instance.getToken();
        BagActivity.launch(host.context);
        // The stat is reported on every click, after the launch has been requested.
        StatsReporter.report(1535, "");

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
