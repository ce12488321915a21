/*
 * Runnable that hands a stored exception and message to a ResultCallback's onError whenever it is
 * run. The invoker argument is accepted but not kept.
 */
package app.sobot.api;

import app.task2.ResultCallback;

public class FailureNotifier implements Runnable {
    public FailureNotifier(Invoker backgroundThreadInvoker, final ResultCallback callback, final Exception exception, final String strResId) {
        this.callback = callback;
        this.exception = exception;
        this.message = strResId;
    }

    @Override
    public void run() {
        // The callback is not null-checked, so the constructor must receive one.
        callback.onError(exception, message);
    }

    public final ResultCallback callback;
    public final Exception exception;
    public final String message;
}
