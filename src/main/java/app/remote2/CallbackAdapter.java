/*
 * Adapts a ResultCallback to a PageCache.PageCallback. Each result is posted to the main thread
 * inside a d_2 runnable, together with the wrapped callback and the constant 12.
 */
package app.remote2;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class CallbackAdapter implements ResultCallback {
    public final PageCache.PageCallback callback;

    public CallbackAdapter(PageCache cache, PageCache.PageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        PageCache.PageCallback callback = this.callback;
        MainHandler.post2(new androidx.media3.common.util.d_2(resultCode, data, callback, 12));
    }
}
