/*
 * Handles the profile-refresh result for an attribute fragment: it always clears the fragment's
 * loaded flag, and on status 1 with a profile it keeps the current user's login type, saves the
 * profile and signals the fragment with message 0xca.
 */
package profile;

import app.media2.ResultCallback;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;

public class ProfileUpdateCallback implements ResultCallback {

    private final MyAttributeBaseFragment fragment;

    public ProfileUpdateCallback(MyAttributeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, Object data) {
        fragment.hasLoaded = false;
        if (status == 1) {
            UserProfile profile = (UserProfile) data;
            if (profile != null) {
                profile.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
                profile.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
                UserManager.instance.saveUser(profile);
                fragment.handler.sendEmptyMessage(0xca);
            }
        }
    }
}
