/*
 * Handles a tap by reporting event 15001 and then starting HostSubscriptionActivity from the
 * menu's context. It mirrors ServiceTwoClickListener, which reports event 15002 and starts the
 * guest activity.
 */
package app.click4;

import android.view.View;

import app.ui.subscription.HostSubscriptionActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ServiceOneClickListener implements View.OnClickListener {
    public ServiceOneClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        // A null host fails here, before the event is reported.
        Objects.requireNonNull(menu);
        StatsReporter.reportEvent(15001, "");
        HostSubscriptionActivity.start(menu.context);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
