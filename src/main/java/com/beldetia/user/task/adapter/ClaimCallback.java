/*
 * Receives the check-in result and re-posts its code and payload on the adapter's handler as a
 * ClaimRunnable.
 */
package com.beldetia.user.task.adapter;

import app.media2.ResultCallback;

public class ClaimCallback implements ResultCallback {
    public final ClaimClickListener clickListener;

    public ClaimCallback(ClaimClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int code, Object o) {
        clickListener.holder.getAdapter().handler.post(new ClaimRunnable(this, code, o));
    }
}
