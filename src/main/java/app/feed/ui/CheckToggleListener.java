/*
 * Handles a tap on a row's follow area. A logged-out user is sent to the login screen instead.
 * Otherwise the tap flips isFollowed in the view's UserTag and toggles the check mask. The new
 * state is then written into the row's CardInfo, so a later rebind by UserListAdapter shows the
 * same mask. Every click is reported to analytics.
 */
package app.feed.ui;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import app.core3.AppManager;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.CardInfo;
import app.session.UserManager;
import app.util.ActivityLauncher;
import app.widget.BitmapGuardImageView;
import app.login.LoginActivity2;
import user.list.UserTag;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class CheckToggleListener implements View.OnClickListener {
    public final CardInfo data;

    public CheckToggleListener(UserListAdapter userListAdapter, CardInfo cardInfo) {
        this.data = cardInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        boolean loggedIn = UserManager.instance.isLoggedIn();
        // 4 is the visibility value for an invisible but still laid-out view.
        int hidden = 4;
        if (!loggedIn) {
            // Not logged in: open the login screen instead of toggling
            ActivityHelper helper = SessionManager.getInstance().session;
            Application application = AppManager.application;
            // Throws NullPointerException when the session has no activity helper, before login is
            // launched.
            Objects.requireNonNull((ActivityLauncher) helper);
            LoginActivity2.launch(application, 2, 4);
        } else {
            Object tag = view.getTag();
            // A view without a UserTag is left untouched, but the click is still tracked.
            if (tag != null && tag instanceof UserTag) {
                ((UserTag) tag).isFollowed ^= true;
                ImageView mask = (BitmapGuardImageView) view.findViewById(R.id.cli);
                // Toggles between visible (0) and invisible (4); any other value, such as gone,
                // also becomes visible.
                mask.setVisibility(mask.getVisibility() != 0 ? 0 : hidden);
                // State follows the mask: 1 when it is now visible, else 0. For example, state 0
                // with a hidden mask becomes a visible mask and state 1, matching the rule getView
                // uses to redraw it.
                this.data.state = mask.getVisibility() != 0 ? 0 : 1;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
