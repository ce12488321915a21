package app.session;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;

/**
 * Loads a user's profile from the server; the callback hears 1 and the profile, or the failure.
 * source tells where the profile is asked for from; profiles are the same for every source.
 */
public final class UserInfoHelper {

    private UserInfoHelper() {
    }

    public static void loadUserInfo(String userId, int source, ResultCallback callback) {
        if (!(AppManager.service instanceof AppServiceImpl)) {
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }
        ((AppServiceImpl) AppManager.service).fetchData(userId, callback);
    }
}
