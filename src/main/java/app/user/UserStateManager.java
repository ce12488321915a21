package app.user;

import app.core3.AppManager;
import app.support2.Preferences;

/**
 * Keeps per-user states that the server's home configuration hands out, one value for each kind,
 * in the app's preferences.
 */
public class UserStateManager {

    public static class Holder {
        public static final UserStateManager INSTANCE = new UserStateManager();
    }

    public void setState(String userToken, int kind, int value) {
        Preferences.getInstance(AppManager.getAppContext()).putInt(key(userToken, kind), value);
    }

    private static String key(String userToken, int kind) {
        return "user_state_" + kind + "_" + (userToken == null ? "" : userToken);
    }
}
