/*
 * Forwards an app.media2 result to an app.ui4.ResultCallback when the result is a
 * NestedConfig.NestedConfigData delivered with status 1. Any other status or payload is reported
 * as a failure. The type check is the first thing onResult does.
 */
package app.ui4;

import app.api2.NestedConfig;

import app.media2.ResultCallback;

public class SimpleResultCallback implements ResultCallback {

    /**
     * A null value means both outcomes are dropped.
     */
    public final app.ui4.ResultCallback callback;

    public SimpleResultCallback(app.ui4.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int i, Object obj) {
        // For example, status 1 with a null payload fails the instanceof test and goes to
        // onFailure.
        if (i == 1 && obj != null && (obj instanceof NestedConfig.NestedConfigData)) {
            NestedConfig.NestedConfigData nestedConfigData = (NestedConfig.NestedConfigData) obj;
            app.ui4.ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onSuccess(nestedConfigData);
                return;
            }
            return;
        }
        app.ui4.ResultCallback resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            resultCallback2.onFailure();
        }
    }
}
