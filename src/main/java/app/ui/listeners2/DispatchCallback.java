/*
 * Second-stage result callback that carries every argument of a pending home-page request. When
 * the result arrives, it passes them and the returned data to HomePageRequester.dispatchRequest,
 * using the requester held by the creating PageLoadCallback.
 */
package app.ui.listeners2;

import android.os.Handler;

import app.home2.HomePageRequester;
import app.media2.ResultCallback;

/** 请求返回后将结果交给 HomePageRequester.dispatchRequest */
public final class DispatchCallback implements ResultCallback {
    public final PageLoadCallback owner;
    public final String key;
    public final Handler handler;
    public final boolean forceRefresh;
    public final int type;
    public final int count;
    public final app.home.tab.ResultCallback listener;
    public final int index;
    public final Object extra;

    public DispatchCallback(PageLoadCallback owner, String key, Handler handler, boolean forceRefresh, int type, int count, app.home.tab.ResultCallback listener, int index, Object extra) {
        this.owner = owner;
        this.key = key;
        this.handler = handler;
        this.forceRefresh = forceRefresh;
        this.type = type;
        this.count = count;
        this.listener = listener;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // resultCode is not forwarded; index and extra are the values captured from the first
        // result, while this result's data goes in the final argument.
        HomePageRequester.dispatchRequest(owner.owner, key, handler, forceRefresh, type, count, listener, index, extra, data);
    }
}
