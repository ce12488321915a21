/*
 * Delivers a ResultCallback result on the main thread by posting a CountdownUpdater that carries
 * the result along with the stored target and token.
 */
package app.remote2;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class CountdownCallback implements ResultCallback {
    public final PageCache.PageTag target;
    /**
     * Passed on as the updater's tag, which must equal the task view's lastTime for the result to
     * be applied.
     */
    public final long token;

    public CountdownCallback(PageCache cache, PageCache.PageTag target, long token) {
        this.target = target;
        this.token = token;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        PageCache.PageTag target = this.target;
        long token = this.token;
        MainHandler.post2(new CountdownUpdater(resultCode, data, target, token));
    }
}
