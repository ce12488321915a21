/*
 * Handles a tap by launching MsgTabActivity with the menu's context, the current user's token and
 * the value 3, then records the click for auto-tracking.
 */
package app.click4;

import android.view.View;

import app.chat8.MsgTabActivity;
import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OpenSettingsClickListener implements View.OnClickListener {
    public OpenSettingsClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MsgTabActivity.launch(host.context,
                UserManager.instance.getToken(), 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu supplying the launch context; set once in the constructor.
     */
    public final SettingsMenu host;
}
