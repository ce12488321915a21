/*
 * Switches AppManager.service to mode 3 for the host's context, calls LogUploader's
 * uploadIfIntervalElapsed, and reports a stat.
 */
package app.click4;

import android.view.View;

import app.analytics.LogUploader;
import app.core3.AppManager;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RefreshClickListener implements View.OnClickListener {

    public final SettingsMenu host;

    public RefreshClickListener(SettingsMenu settingsMenu) {
        this.host = settingsMenu;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        AppManager.service.setMode(host.context, 3);

        final LogUploader logUploader = LogUploader.INSTANCE;
        // This call runs on every click, right after the mode change.
        logUploader.uploadIfIntervalElapsed();

        // The stat is reported after both calls return.
        StatsReporter.report(1540, "");

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
