/*
 * Adapts a response listener to a paging result callback. onResult posts a StringListDeliverTask
 * carrying the status code and payload to the captured Handler, so that parsing and delivery run
 * on that handler's thread with the loader's refresh flag and callback.
 */
package app.group2;

import android.os.Handler;

import listener.ResponseListener;

import paging.ResultCallback;

public class StringListCallback implements ResponseListener {
    public final StringListLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final ResultCallback resultCallback;

    public StringListCallback(StringListLoader stringListLoader, Handler handler, boolean refresh, ResultCallback resultCallback) {
        this.loader = stringListLoader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override // listener.ResponseListener
    public void onResult(int i, Object obj) {
        this.handler.post(new StringListDeliverTask(this, i, obj));
    }
}
