package support;

import app.media2.ResultCallback;

/** The answer to a request the app service sent for a screen: handed on to the screen's callback. */
public class ServiceCallback implements ResultCallback {
    public final Object service;
    public final ResultCallback callback;

    public ServiceCallback(Object service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Object data) {
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}
