package auth;

import android.content.Context;

import app.session2.AccessToken2;
import app.session2.ResultCallback;
import app.session2.SessionChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the VK sign-in's listeners about the session: whether a usable token is stored, and when
 * the stored token is replaced.
 */
public class AuthHelper {

    public static final List<SessionChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Hands the callback whether the user is signed in, that is whether a current token exists
     * and has not expired.
     */
    @SuppressWarnings("unchecked")
    public static void deliverResult(Context context, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        AccessToken2 token = AccessToken2.getCurrent();
        callback.onResult(token != null && !token.isExpired());
    }

    public static void notifyTokenChanged(AccessToken2 oldToken, AccessToken2 newToken) {
        for (SessionChangeListener listener : listeners) {
            listener.onChanged(oldToken, newToken);
        }
    }
}
