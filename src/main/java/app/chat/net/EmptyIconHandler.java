/*
 * For type 1, casts the value to a String and returns; no other action follows for any type, and a
 * value that is not a String throws ClassCastException.
 */
package app.chat.net;

import android.text.TextUtils;

import app.media2.ResultCallback;

public class EmptyIconHandler implements ResultCallback {
    public EmptyIconHandler(HttpRequestSender sender) {
    }

    @Override
    public void onResult(int type, Object value) {
        if (type == 1) {
            String json = (String) value;
            if (TextUtils.isEmpty(json)) {
                return;
            }
        }
    }
}
