/*
 * Stores the edited profile as the current user once the upload reports result code 1; any other
 * code leaves the saved user unchanged.
 */
package app.dialog20;

import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;

public class ProfileSaveCallback implements ResultCallback {
    public final UserProfile profile;

    public ProfileSaveCallback(GenderBirthdayDialog genderBirthdayDialog, UserProfile userProfile) {
        this.profile = userProfile;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1) {
            UserManager.instance.saveUser(this.profile);
        }
    }
}
