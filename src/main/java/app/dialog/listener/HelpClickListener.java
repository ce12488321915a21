/*
 * Opens a help page in WebViewActivity with the flag set to true, reports stat event 1533 with an
 * empty payload, then tracks the click.
 */
package app.dialog.listener;

import android.view.View;

import app.live.chat.VipLevelFragment;
import app.ui8.WebViewActivity;
import app.util.DeviceChecks;
import app.util.StatsReporter;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HelpClickListener implements View.OnClickListener {
    public final VipLevelFragment host;

    public HelpClickListener(VipLevelFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the SDK is enabled the address comes from DeviceChecks.getNamedSetting(); otherwise
        // VipLevelFragment.buildShareUrl() builds it.
        if (CommonsSDK.isSdkEnabled()) {
            WebViewActivity.startWithFlag(host.getContext(), (DeviceChecks.getNamedSetting()), true);
        } else {
            WebViewActivity.startWithFlag(host.getContext(), (VipLevelFragment.buildShareUrl()), true);
        }
        // Reported on both branches, after the page has been started.
        StatsReporter.report(1533, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
