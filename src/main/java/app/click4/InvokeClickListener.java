/*
 * Handles a tap by opening the support page through ProgressRewardActivity with the host menu's
 * context, then recording the click for auto-tracking.
 */
package app.click4;

import android.view.View;

import app.home2.ProgressRewardActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InvokeClickListener implements View.OnClickListener {
    public InvokeClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ProgressRewardActivity.openSupportPage(host.context);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu supplying the context; fixed at construction.
     */
    public final SettingsMenu host;
}
