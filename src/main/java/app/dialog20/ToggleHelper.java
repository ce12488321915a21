package app.dialog20;

import api.request5.EllatiaFollowRequest;

import com.beldetia.common.http.HttpManager;

/** Turns the follow of a user on or off and reports the answer to a ValueCallback2. */
public final class ToggleHelper {

    private ToggleHelper() {
    }

    /** follow true follows userId (status 1), false unfollows (status 2); the callback gets follow back as its flag. */
    public static void toggle(String userId, boolean follow, ValueCallback2 callback) {
        HttpManager.getInstance().send(new EllatiaFollowRequest(userId, follow ? 1 : 2, "", "", (code, result) -> {
            if (callback == null) {
                return;
            }
            if (code == 1) {
                callback.onSuccess(result, follow);
            } else {
                callback.onError(result, follow);
            }
        }));
    }
}
