/*
 * Handles the back control. When host.canLeave is set it hides the keyboard and finishes the
 * page. If the page was entered with entrySource 1, it first resets UserManager and starts the
 * login screen. The analytics click is tracked on every tap, whether back is enabled or not.
 */
package app.poster.edit;

import android.view.View;

import app.login.LoginActivity2;
import app.room.callbacks.ProfileEditActivity;
import app.navigation.SessionManager;
import app.navigation.ActivityHelper;
import app.session.UserManager;
import app.util.ActivityLauncher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class BackClickListener implements View.OnClickListener {
    public final ProfileEditActivity host;

    public BackClickListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ProfileEditActivity page = this.host;
        if (page.canLeave) {
            page.hideKeyboard2();
            if (this.host.launchMode == 1) {
                UserManager.instance.reset();
                ActivityHelper session = SessionManager.getInstance().session;
                ProfileEditActivity target = this.host;
                // The cast throws if the session is not an ActivityLauncher, and requireNonNull
                // throws on null, so the login screen starts only when that session is present.
                Objects.requireNonNull((ActivityLauncher) session);
                LoginActivity2.startLoginDefault(target, 0, 6);
            }
            // finish runs in both cases, so on the entrySource 1 path this page closes right after
            // the login screen is started.
            this.host.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
