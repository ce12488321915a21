/*
 * Turns a raw response into an IconListResult and forwards it to the wrapped callback. Type 1 with
 * non-empty JSON is parsed, and a successful result is forwarded as is. An unparsable or
 * unsuccessful result, or any other type, forwards an error result. Empty JSON forwards nothing.
 */
package app.chat.net;

import android.text.TextUtils;

import com.galvatix.video.chat.request.result.IconListResult;

import app.media2.ResultCallback;

public class IconListHandler implements ResultCallback {
    public final ResultCallback callback;

    public IconListHandler(HttpRequestSender sender, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object value) {
        if (type == 1) {
            String json = (String) value;
            if (TextUtils.isEmpty(json)) {
                return;
            }

            IconListResult result = IconListResult.parse(json);
            if (result != null && result.isSuccess()) {
                // The callback may be null, so every forward is guarded.
                if (callback != null) {
                    callback.onResult(type, result);
                }
                return;
            }
            result = new IconListResult();
            result.setError();
            if (callback != null) {
                callback.onResult(type, result);
            }
        } else {
            IconListResult result = new IconListResult();
            result.setError();
            if (callback != null) {
                callback.onResult(type, result);
            }
        }
    }
}
