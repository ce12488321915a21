/*
 * On result code 1, copies the login type value and name and the secondaryId from the current user
 * into the received profile, then saves it.
 */
package app.content;

import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;

public class UserInfoListener implements ResultCallback {
    @Override
    public void onResult(int resultCode, final Object object) {
        // Other result codes are ignored, so nothing is saved for them.
        if (resultCode == 1) {
            final UserProfile profile = (UserProfile) object;
            profile.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
            profile.loginType.name = UserManager.instance.getCurrentUser().loginType.name;
            profile.secondaryId = UserManager.instance.getCurrentUser().secondaryId;
            UserManager.instance.saveUser(profile);
        }
    }
}
