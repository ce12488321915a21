/*
 * Runnable that passes a stored result to ResultCallback.onSuccess when run. The invoker argument
 * is ignored, mirroring FailureNotifier.
 */
package app.sobot.api;

import app.task2.ResultCallback;

public class SuccessNotifier implements Runnable {
    public SuccessNotifier(Invoker backgroundThreadInvoker, final ResultCallback callback, final Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onSuccess(result);
    }

    public final ResultCallback callback;
    public final Object result;
}
