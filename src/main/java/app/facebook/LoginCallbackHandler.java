/*
 * Turns numbered authentication events into results on the helper's callback and error events
 * posted to AppManager. Code 1 reports result 2 with the event info, code 2 reports result 1 with
 * null, code 3 reports a fixed message as 2 for a login or 5 otherwise, and code 4 reports 2 with
 * a prefix followed by the info text. Any other code does nothing.
 */
package app.facebook;

import app.core3.AppManager;
import app.facebook.auth.AuthCallback;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class LoginCallbackHandler implements AuthCallback {

    public final FacebookLoginHelper helper;

    /**
     * Chooses which message texts are used and, for code 3, whether the result code is 2 or 5.
     */
    public final boolean isLogin;

    public LoginCallbackHandler(FacebookLoginHelper helper, final boolean isLogin){
        this.helper = helper;
        this.isLogin = isLogin;
    }


    @Override
    public void handleEvent(int code, Object info) {
        if (code == 1) {
            // Codes 1 and 2 check the callback for null, while codes 3 and 4 call it directly, so
            // those two need a callback to be set.
            if (helper.callback != null) {
                helper.callback.onResult(2, info);
            }
            AppManager.postEvent(500, 2, decode(new byte[]{}, new byte[]{-95, 70}, 24));
            Objects.requireNonNull(helper);
        } else if (code == 2) {
            if (helper.callback != null) {
                helper.callback.onResult(1, null);
            }
        } else if (code == 3) {
            String msg = null;
            if (isLogin) {
                msg = decode(new byte[]{}, new byte[]{-86, 88}, 16);
                helper.callback.onResult(2, msg);
            } else {
                msg = decode(new byte[]{}, new byte[]{-47, 103}, 16);
                helper.callback.onResult(5, msg);
            }
            AppManager.postEvent(500, 2, msg);

        } else if (code == 4) {
            if (isLogin) {
                // When info is null nothing is appended, so only the decoded prefix is sent and
                // posted.
                String error = new StringBuilder().append(decode(new byte[]{}, new byte[]{66, 46}, 8)).append(info != null ? info.toString() : "")
                        .toString();
                helper.callback.onResult(2, error);
                AppManager.postEvent(500, 2, error);

            } else {
                String error = new StringBuilder().append(decode(new byte[]{}, new byte[]{16, -13}, 8)).append(info != null ? info.toString() : "")
                        .toString();
                helper.callback.onResult(2, error);
                AppManager.postEvent(500, 2, error);
            }
        }

    }

    // XOR-decodes the first length bytes of data with a repeating key
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
