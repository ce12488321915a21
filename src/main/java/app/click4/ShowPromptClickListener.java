/*
 * Handles a tap by opening the share URL from VipLevelFragment in a web page with the flag true,
 * then reporting event 1533.
 */
package app.click4;

import android.view.View;

import app.live.chat.VipLevelFragment;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowPromptClickListener implements View.OnClickListener {
    public ShowPromptClickListener(SettingsMenu menu) {
        host = menu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The URL is built fresh on each tap rather than stored.
        WebViewActivity.startWithFlag(host.context, VipLevelFragment.buildShareUrl(), true);
        StatsReporter.reportEvent(1533, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
