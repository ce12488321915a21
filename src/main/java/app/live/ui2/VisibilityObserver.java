/*
 * Reacts to a Boolean observed value: null hides the row dys, while true or false shows it and the
 * switch icon, sets the switch, and stores the inverse in the current user's rankCount as 0 or 1
 * before saving the user. If no user is loaded, only the views change.
 */
package app.live.ui2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.session.UserManager;
import app.session.UserProfile;

import com.plusme.live.R;

import app.follow2.PrivacySettingsActivity;

public class VisibilityObserver implements Observer {
    public final PrivacySettingsActivity host;

    public VisibilityObserver(PrivacySettingsActivity self) {
        host = self;
    }

    @Override
    public void onChanged(Object o) {
        Boolean isPublic = (Boolean) o;
        if (isPublic != null) {
            host.findViewById(R.id.dys).setVisibility(View.VISIBLE);
            host.contributionSwitchIcon.setVisibility(View.VISIBLE);
            host.setSwitchState(host.contributionSwitchIcon, isPublic);
            UserManager userManager = UserManager.instance;
            // True maps to 0 and false to 1.
            int rankCount = !isPublic ? 1 : 0;
            if (userManager.currentUser != null) {
                UserProfile userProfile = userManager.getCurrentUser();
                userProfile.rankCount = rankCount;
                userManager.saveUser(userProfile);
            }
        } else {
            host.findViewById(R.id.dys).setVisibility(View.GONE);
        }
    }
}
