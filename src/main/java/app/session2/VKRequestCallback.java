/*
 * Completion handler for a VK SDK request. On success it calls AuthHelper.deliverResult with the
 * stored context and callback. On an error whose cause has code 5, it first clears the current
 * access token and announces the change if a token existed, then delivers. Every path ends in
 * deliverResult.
 */
package app.session2;

import android.content.Context;

import app.memory.ApiResponse;
import auth.AuthHelper;
import com.vk.sdk.api.VKRequest;
import errors.ErrorInfo;

public class VKRequestCallback extends VKRequest.b_2 {
    public final Context context;
    public final ResultCallback callback;
    public final Context fallbackContext;

    public VKRequestCallback(Context context, ResultCallback callback, Context fallbackContext) {
        super();
        this.context = context;
        this.callback = callback;
        this.fallbackContext = fallbackContext;
    }

    @Override
    public void a(ApiResponse response) {
        AuthHelper.deliverResult(this.context, this.callback);
    }

    @Override
    public void b(ErrorInfo error) {
        if (error != null) {
            ErrorInfo cause = error.cause;
            // code 5: the stored token is no longer valid, so drop it
            if (cause != null && cause.code == 5) {
                // Uses fallbackContext, not context, to clear the stored entry, and replaceCurrent
                // returns the token it removed.
                AccessToken2 previous = AccessToken2.replaceCurrent(this.fallbackContext, null);
                if (previous != null) {
                    // A change is announced only when a token was actually set before.
                    AuthHelper.notifyTokenChanged(previous, null);
                }

                AuthHelper.deliverResult(this.context, this.callback);
                return;
            }
        }

        AuthHelper.deliverResult(this.context, this.callback);
    }
}
