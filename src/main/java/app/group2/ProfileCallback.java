/*
 * Response listener that posts each result to its Handler as a ProfileDeliverTask. When the
 * handler is null the response is dropped and the result callback is never called. The loader
 * passed to the constructor is not stored.
 */
package app.group2;

import android.os.Handler;

import listener.ResponseListener;

import paging.ResultCallback;

public class ProfileCallback implements ResponseListener {
    public final Handler handler;
    public final ResultCallback resultCallback;
    public final boolean refresh;

    public ProfileCallback(ProfileLoader profileLoader, Handler handler, ResultCallback resultCallback, boolean refresh) {
        this.handler = handler;
        this.resultCallback = resultCallback;
        this.refresh = refresh;
    }

    @Override // listener.ResponseListener
    public void onResult(int i, Object obj) {
        if (this.handler == null) {
            return;
        }
        this.handler.post(new ProfileDeliverTask(this, i, obj));
    }
}
