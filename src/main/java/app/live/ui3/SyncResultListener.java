/*
 * After a successful user sync, saves the returned profile when it belongs to the current token,
 * then signals the MainActivity handler with message 401.
 */
package app.live.ui3;

import app.session.UserManager;
import app.session.UserProfile;
import app.main.MainActivity;
import app.media2.ResultCallback;
import app.util.UsageIncrementCalculator;

public class SyncResultListener implements ResultCallback {
    public final MainActivity owner;

    public SyncResultListener(MainActivity mainActivity) {
        this.owner = mainActivity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int i, Object obj) {
        if (i == 1) {
            // With result code 1, obj must be a UserProfile, or this cast throws.
            UserProfile userProfile = (UserProfile) obj;
            UsageIncrementCalculator.computeIncrement(userProfile);
            // For the current user, the login type value and extra and the localState are copied
            // from the stored user before saving. This keeps those values instead of taking them
            // from the synced profile.
            if (UserManager.instance.getToken().equals(userProfile.token)) {
                userProfile.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
                userProfile.loginType.extra = UserManager.instance.getCurrentUser().loginType.extra;
                userProfile.localState = UserManager.instance.getCurrentUser().localState;
                UserManager.instance.saveUser(userProfile);
            }
            // The 401 message is sent on every success, even when the tokens differ and nothing
            // was saved.
            if (this.owner.handler != null) {
                this.owner.handler.sendEmptyMessage(401);
            }
        }
    }
}
