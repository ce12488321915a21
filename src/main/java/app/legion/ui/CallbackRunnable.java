/*
 * Wraps a ResultCallback call with a fixed code and data object, so the call can be posted and run
 * later as a Runnable.
 */
package app.legion.ui;

import com.beldetia.live.activity.qr.VelriTiaQRProcessor;

import app.media2.ResultCallback;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final ResultCallback callback;
    public final int code;
    public final Object data;

    public CallbackRunnable(ResultCallback callback, int code, Object data, int type) {
        this.type = type;
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        // Type 0 skips a null callback. Any other type calls the callback directly, so the
        // callback must be non-null for those types.
        switch (type) {
            case 0:
                {
                    ResultCallback callback = this.callback;
                    int code = this.code;
                    Object data = this.data;
                    if (callback != null) {
                        callback.onResult(code, data);
                    }
                    return;
                }
            default:
                {
                    ResultCallback callback = this.callback;
                    int code = this.code;
                    Object data = this.data;
                    String tag = VelriTiaQRProcessor.LOG_TAG;
                    callback.onResult(code, data);
                    return;
                }
        }
    }
}
