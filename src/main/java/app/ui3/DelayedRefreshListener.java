/*
 * Callback for an ItemViewHolder: success is ignored, and an error posts a CallbackRunnable with
 * the flag and code 7.
 */
package app.ui3;

import app.dialog20.ValueCallback2;

import app.dialog5.ItemViewHolder;

import app.player.CallbackRunnable;

public final class DelayedRefreshListener implements ValueCallback2 {
    public final ItemViewHolder host;

    public DelayedRefreshListener(ItemViewHolder viewHolder) {
        host = viewHolder;
    }

    @Override
    public void onSuccess(Object payload, boolean flag) {
    }

    @Override
    public void onError(Object error, boolean flag) {
        // Posting to the holder's handler defers the work instead of running it inside the
        // callback.
        host.handler.post(new CallbackRunnable(host, flag, 7));
    }
}
