package httpcallback;

import app.media2.ResultCallback;

// Hands a request's result code on to a success/failure callback: code 1 is success.
public class CallbackWrapper implements ResultCallback {
    public final app.ui4.ResultCallback target;

    public CallbackWrapper(app.ui4.ResultCallback target) {
        this.target = target;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            target.onSuccess(data);
        } else {
            target.onFailure();
        }
    }
}
