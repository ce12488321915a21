/*
 * Adapts the media-layer result callback to this package's typed ResultCallback. A result counts
 * as success only when its type code is 1 and it is a SessionRequest.SessionResult, which is then
 * handed to onSuccess. Every other outcome goes to onFailure, with no details.
 */
package app.ui4;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.api2.SessionRequest;


public class DataResponseListener implements app.media2.ResultCallback {
    public final ResultCallback callback;

    public DataResponseListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object result) {
        int state = DateGuard.DEFAULT_STATE;
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
        Objects.toString(result);
        // A null result also fails the instanceof test, so type 2, null, or another result class
        // all end in onFailure.
        if (type != 1 || result == null || !(result instanceof SessionRequest.SessionResult)) {
            ResultCallback callback = this.callback;
            // A null callback turns both outcomes into silent no-ops.
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        SessionRequest.SessionResult data = (SessionRequest.SessionResult) result;
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
