/*
 * Handles a tap that clears the session list's system badge and then asks the app service to clear
 * sessions for the menu's context with the argument 3, before recording the click for
 * auto-tracking.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.chat3.SessionListManager;
import app.core3.AppManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearSessionClickListener implements View.OnClickListener {
    public ClearSessionClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String tag = SessionListManager.DEFAULT_TAG;
        // The badge is cleared before the sessions themselves.
        SessionListManager.SessionHolder.INSTANCE.clearSystemBadge();
        Context context = host.context;
        AppManager.service.clearSessions(context, 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu whose context is passed to the service call.
     */
    public final SettingsMenu host;
}
