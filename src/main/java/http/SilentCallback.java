package http;

import app.media2.ResultCallback;

/** The callback of a request whose result nobody waits for: the result is dropped. */
public class SilentCallback implements ResultCallback {
    public static final SilentCallback INSTANCE = new SilentCallback();

    @Override
    public void onResult(int status, Object data) {
        // nobody waits for this result
    }
}
