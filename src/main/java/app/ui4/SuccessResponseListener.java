/*
 * Turns a media-layer result into ResultCallback calls for StatusRequest.StatusResult, like the
 * other listeners in this package. It also stores the result's pageCount as the user level in
 * UserManager before choosing the outcome. Success is reported only when pageNumber is 1. Any
 * other page number, a type other than 1, a null or a different result class calls onFailure.
 */
package app.ui4;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.api2.StatusRequest;

import app.session.UserManager;

public class SuccessResponseListener implements app.media2.ResultCallback {
    public final ResultCallback callback;

    public SuccessResponseListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object result) {
        int state = DateGuard.DEFAULT_STATE;
        new String(new byte[]{}, StandardCharsets.UTF_8);
        new String(new byte[]{}, StandardCharsets.UTF_8);
        Objects.toString(result);
        if (type != 1 || result == null || !(result instanceof StatusRequest.StatusResult)) {
            ResultCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        StatusRequest.StatusResult statusResult = (StatusRequest.StatusResult) result;
        // The level is stored even when the outcome is onFailure; for example, pageNumber 2 still
        // updates it.
        UserManager.instance.setLevel(statusResult.pageCount);
        if (statusResult.pageNumber == 1) {
            ResultCallback callback = this.callback;
            if (callback != null) {
                callback.onSuccess(statusResult);
            }
        } else {
            ResultCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
