/*
 * Receives the watch request's result and passes it, with its code, to a WatchResultRunnable
 * posted on the adapter's Handler, so the row update runs on that handler's thread.
 */
package com.beldetia.user.task.adapter;

import app.media2.ResultCallback;

public class WatchRequestCallback implements ResultCallback {

    public final WatchItemClickListener clickListener;

    public WatchRequestCallback(final WatchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(final int code, final Object result) {
        clickListener.holder.adapter.handler.post(new WatchResultRunnable(this, code, result));
    }
}
