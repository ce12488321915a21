/*
 * Routes a page result either into a HomeDataLoader task chain or, when that feature is off, onto
 * the handler as a ResultRunnable2 carrying this callback, the status and the payload. The
 * requester, refresh flag, result callback, type key and count are captured for both paths.
 * Nothing happens without a handler.
 */
package app.home2;

import android.os.Handler;

public class PageResultCallback implements app.media2.ResultCallback {
    public final HomePageRequester owner;
    public final Handler handler;
    public final boolean refresh;
    public final app.home.tab.ResultCallback callback;
    public final String key;
    public final int count;

    public PageResultCallback(HomePageRequester requester, Handler handler, boolean refresh, app.home.tab.ResultCallback callback, String type, int count) {
        this.owner = requester;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.key = type;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object data) {
        if (this.handler == null) {
            return;
        }
        // The status becomes the config's source and refresh becomes its allowAdd. Returning here
        // keeps the result off the runnable path.
        if (HomeDataLoader.isFeatureEnabled()) {
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            config.handler = this.handler;
            config.source = status;
            config.allowAdd = this.refresh;
            config.count = this.count;
            config.data = data;
            config.type = this.key;
            HomeDataLoader.buildTaskChain(config, this.owner, this.callback, null, null).dispatchNext();
            return;
        }
        this.handler.post(new ResultRunnable2(this, data, status));
    }
}
