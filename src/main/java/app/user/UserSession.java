package app.user;

import app.session.UserManager;
import app.session.UserProfile;

/**
 * The session of the signed-in user: a finished login makes its profile the current user.
 */
public final class UserSession {

    private UserSession() {
    }

    public static void onLogin(UserProfile profile) {
        if (profile != null && UserManager.instance != null) {
            UserManager.instance.saveUser(profile);
        }
    }
}
