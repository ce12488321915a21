/*
 * Forwards the second load's result to the shared handler as a type-1 CallbackTask and ignores the
 * status code. Nothing is posted when the handler is null.
 */
package app.callback2;

import app.media2.ResultCallback;

public class SecondCallback implements ResultCallback {
    public final CallbackState holder;

    public SecondCallback(CallbackState holder) {
        this.holder = holder;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int status, Object payload) {
        if (holder.handler != null) {
            holder.handler.post(new CallbackTask(holder, 1, payload));
        }
    }
}
