/*
 * Handles a click on the home tab's popup. When the host's activity is alive, it logs an event. If
 * that activity is also visible and is the main activity, it switches to the follow tab. The popup
 * is then dismissed and cleared whether or not the activity was alive. Finally, a stats report
 * with code 20 and the auto-track click call are made.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.home2.HomeTabFragment;
import app.main.MainActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PopupClickListener implements View.OnClickListener {
    public final HomeTabFragment host;

    public PopupClickListener(HomeTabFragment host) {
        this.host = host;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (host.isActivityAlive()) {
            // XOR-decodes the obfuscated log message
            byte[] message = {};
            byte[] messageKey = {-106, -57};
            // The key index alternates 0 and 1 over the 16 positions.
            for (int i = 0, k = 0; i < 16; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            FileLogger.logEvent(HomeTabFragment.TAG, new String(message, StandardCharsets.UTF_8));
            if (AppManager.service.isVisible(host.attachedActivity)) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Activity activity = host.attachedActivity;
                // The session helper must be a non-null ActivityLauncher. A null throws
                // NullPointerException and any other type throws ClassCastException, both before
                // the tab switch.
                Objects.requireNonNull((ActivityLauncher) helper);
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showFollowTab();
                }
            }
        }
        if (host.popupWindow != null) {
            host.popupWindow.dismiss();
            // Clearing the field after dismissing means a later click finds no window and skips
            // the dismiss.
            host.popupWindow = null;
        }
        StatsReporter.report(20, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
