/*
 * Keeps a list request's context (the cache, the map key and the caller's callback). When the
 * result arrives, it posts a ResponseRunnable to the cache's handler, so the cache is changed on
 * that handler's thread.
 */
package app.ui13;

import callback.ResultCallback;

public class ResponseCallback implements ResultCallback {
    public final UserListCache cache;

    public final String origin;
    public final String key;
    public final UserListCache.LoadCallback callback;

    public ResponseCallback(UserListCache cache, String param, String key, UserListCache.LoadCallback result) {
        this.cache = cache;
        origin = param;
        this.key = key;
        callback = result;
    }

    @Override
    public void onResult(final int retCode, final Object obj) {

        cache.handler.post(new ResponseRunnable(this, retCode, obj));
    }
}
