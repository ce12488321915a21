/*
 * Handles a tap on a toggled entry. The checked state fixed at construction chooses the URL that
 * ErrorReporter.buildUserAgent builds, and its negation is the flag passed to the web page; event
 * 1532 is reported after that.
 */
package app.click4;

import android.view.View;

import app.share3.ErrorReporter;
import app.ui8.WebViewActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleClickListener implements View.OnClickListener {
    public ToggleClickListener(SettingsMenu settingsMenu, boolean z) {
        host = settingsMenu;
        checked = z;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        boolean z = checked;
        // When checked is true the flag is false, and when it is false the flag is true.
        WebViewActivity.startWithFlag(menu.context, ErrorReporter.buildUserAgent(z), !z);
        StatsReporter.reportEvent(1532, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Captured once, so it reflects the state when the listener was created.
     */
    public final boolean checked;
    public final SettingsMenu host;
}
