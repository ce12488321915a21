package relay;

import app.media2.ResultCallback;

/**
 * Hands a request's answer on to the callback that asked for it, on the thread it is posted to.
 */
public final class RelayRunnable implements Runnable {
    public final ResultCallback callback;
    public final int code;
    public final Object result;
    public final int kind;

    public RelayRunnable(ResultCallback callback, int code, Object result, int kind) {
        this.callback = callback;
        this.code = code;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onResult(code, result);
    }
}
