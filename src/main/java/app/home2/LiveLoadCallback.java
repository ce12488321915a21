/*
 * Posts a tag-tab response to a LiveLoadRunnable on the handler. The runnable uses keyword as the
 * store key and refresh to decide whether to wipe it. With no handler the response is dropped.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class LiveLoadCallback implements ResultCallback {
    public final boolean refresh;
	public final Handler handler;
    public final String keyword;

    public final HomePageLoader owner;

    public LiveLoadCallback(HomePageLoader owner, Handler handler, String keyword, boolean refresh) {
        this.owner = owner;
        this.handler = handler;
        this.keyword = keyword;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int source, Object data) {
        if (this.handler == null) return;
        this.handler.post(new LiveLoadRunnable(this, data, source));
    }
}
