/*
 * Click handler that opens WebViewActivity on the URL from AccountSettingsActivity.buildBaseUrl
 * with the flag false. It then reports stat 152801 and event 16 through the owner, and records the
 * click with the Sensors Data auto-tracker.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

public class ToolbarClickListener implements View.OnClickListener {

    public final AccountSettingsActivity owner;

    public ToolbarClickListener(AccountSettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WebViewActivity.startWithFlag(owner, AccountSettingsActivity.buildBaseUrl(), false);
        // Each click sends two separate reports: one through the global StatsReporter and one
        // through owner.reportEvent.
        StatsReporter.report(152801, "");
        owner.reportEvent(16);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
