/*
 * Response listener that posts each result to its Handler as a TopContributorDeliverTask, so that
 * delivery runs on that handler's thread with the loader's refresh flag and result callback. When
 * the handler is null the response is dropped and the callback is never invoked.
 */
package app.group2;

import android.os.Handler;

import listener.ResponseListener;

import paging.ResultCallback;

public class TopContributorCallback implements ResponseListener {
    public final TopContributorLoader loader;
    public final Handler handler;
    public final ResultCallback resultCallback;
    public final boolean refresh;

    public TopContributorCallback(TopContributorLoader topContributorLoader, Handler handler, ResultCallback resultCallback, boolean refresh) {
        this.loader = topContributorLoader;
        this.handler = handler;
        this.resultCallback = resultCallback;
        this.refresh = refresh;
    }

    @Override // listener.ResponseListener
    public void onResult(int i, Object obj) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TopContributorDeliverTask(this, i, obj));
        }
    }
}
