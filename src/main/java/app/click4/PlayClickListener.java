/*
 * Handles a tap by opening FragmentContainerActivity for the current user's id, nickname and type
 * with a final argument of false, and then reporting event 1513.
 */
package app.click4;

import android.view.View;

import app.session.UserManager;
import app.session.UserInfo2;
import app.ui11.FragmentContainerActivity;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class PlayClickListener implements View.OnClickListener {
    public PlayClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SettingsMenu menu = host;
        Objects.requireNonNull(menu);
        UserInfo2 currentUser = UserManager.instance.getCurrentUser();
        // With no current user, nothing is opened and no event is reported, but the click is still
        // tracked.
        if (currentUser != null) {
            FragmentContainerActivity.startWithOptions(menu.context, currentUser.userId, currentUser.nickname, currentUser.type, false);
            StatsReporter.reportEvent(1513, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Menu whose context starts the activity.
     */
    public final SettingsMenu host;
}
