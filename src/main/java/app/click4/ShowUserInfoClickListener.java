/*
 * Handles a tap on a user's entry by reporting event 1577. When the menu's context is an Activity,
 * it also opens the user-info screen for the profile given at construction through the session's
 * launcher.
 */
package app.click4;

import android.app.Activity;
import android.view.View;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.UserProfile;
import app.util.ActivityLauncher;
import app.util.StatsReporter;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowUserInfoClickListener implements View.OnClickListener {
    public ShowUserInfoClickListener(SettingsMenu menu, UserProfile userInfo2) {
        host = menu;
        userInfo = userInfo2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.reportEvent(1577, "");
        // The launcher needs an Activity, so with any other context nothing opens, though the
        // event is still reported.
        if (host.context instanceof Activity) {
            // Only the user id is copied into a new UserInfo, and rank is fixed at 1.
            UserInfo userInfo3 = new UserInfo();
            userInfo3.userId = userInfo.userId;
            userInfo3.rank = 1;
            // The session helper is cast to ActivityLauncher; a helper of any other type would
            // throw ClassCastException.
            ActivityHelper helper = SessionManager.getInstance().session;
            ((ActivityLauncher) helper).openUserInfoDefault((Activity) host.context, -1, userInfo3, -1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Profile whose id is shown; fixed at construction.
     */
    public final UserProfile userInfo;

    public final SettingsMenu host;
}
