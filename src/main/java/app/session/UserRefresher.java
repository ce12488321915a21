package app.session;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.media2.ResultCallback;
import app.util.AppUtils;

/**
 * Loads the signed-in user's profile again and keeps it as the current user; the callback, when
 * given, hears the result afterwards.
 */
public final class UserRefresher {

    private UserRefresher() {
    }

    public static void refresh(final ResultCallback callback, final String tag) {
        UserManager manager = UserManager.instance;
        if (manager == null || !manager.isLoggedIn() || !(AppManager.service instanceof AppServiceImpl)) {
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }
        ((AppServiceImpl) AppManager.service).fetchData(manager.getUid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1 && data instanceof UserProfile) {
                    UserManager.instance.saveUser((UserProfile) data);
                } else {
                    AppUtils.logWithTag(tag, "refresh failed: " + code);
                }
                if (callback != null) {
                    callback.onResult(code, data);
                }
            }
        });
    }
}
