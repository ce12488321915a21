package util;

import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.session.UserProfile;

/**
 * Takes the signed-in user's profile, loaded again after a system notice asked for it, as the
 * current user.
 */
public class ProfileRefreshCallback implements ResultCallback {
    public final AppServiceImpl service;

    public ProfileRefreshCallback(AppServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof UserProfile) {
            UserManager.instance.saveUser((UserProfile) data);
        }
    }
}
