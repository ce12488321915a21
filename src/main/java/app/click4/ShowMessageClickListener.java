/*
 * Handles a tap by opening a web page, with an empty subtitle, at the URL that ConfigLoader builds
 * for the value 3, then recording the click.
 */
package app.click4;

import android.view.View;

import app.ui8.WebViewActivity;
import remote.config.ConfigLoader;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowMessageClickListener implements View.OnClickListener {
    public ShowMessageClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        WebViewActivity.startWithSubtitle(host.context, ConfigLoader.buildConfigUrl(3), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu whose context opens the page.
     */
    public final SettingsMenu host;
}
