package app.click4;

import android.view.View;

import app.ui.subscription.GuestSubscriptionActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

/**
 * Handles a tap by reporting event 15002 and then starting GuestSubscriptionActivity from the
 * menu's context. It mirrors ServiceOneClickListener, which reports event 15001 and starts the
 * host activity.
 */
public class ServiceTwoClickListener implements View.OnClickListener {
    public ServiceTwoClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        // A null host fails here, before the event is reported.
        Objects.requireNonNull(menu);
        StatsReporter.reportEvent(15002, "");
        GuestSubscriptionActivity.start(menu.context);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
