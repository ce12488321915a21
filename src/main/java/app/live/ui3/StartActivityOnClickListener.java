/*
 * On click, reports stat 152804, opens PrivacySettingsActivity through BaseActivity.createIntent,
 * reports event 17 on the host and records the click for auto-tracking. Each of these steps runs
 * in that order.
 */
package app.live.ui3;

import android.view.View;

import app.follow2.PrivacySettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;

import app.live.room.BaseActivity;
import app.util.StatsReporter;

public class StartActivityOnClickListener implements View.OnClickListener {
    public final AccountSettingsActivity host;

    public StartActivityOnClickListener(AccountSettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(152804, "");

        if (host != null) {
            host.startActivity(
                    BaseActivity.createIntent(host, PrivacySettingsActivity.class)
            );
        }

        host.reportEvent(17);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
