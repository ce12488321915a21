/*
 * Handles a tap by choosing a page URL according to whitelist membership, opening it in a web page
 * with the flag true, and reporting event 1560.
 */
package app.click4;

import android.text.TextUtils;
import android.view.View;

import app.ui8.WebViewActivity;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ShareTextClickListener implements View.OnClickListener {
    public ShareTextClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        Objects.requireNonNull(menu);
        // Whitelisted users get the whitelist page URL; all other users get the regular page URL.
        String url = AppUtils.isUserInWhitelist()
                ? DeviceChecks.getWhitelistPageUrl()
                : DeviceChecks.getRegularPageUrl();
        // A null or empty URL skips both the launch and the event, so only the click tracking
        // runs.
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithFlag(menu.context, url, true);
            StatsReporter.reportEvent(1560, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
