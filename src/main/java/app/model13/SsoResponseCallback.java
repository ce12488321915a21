/*
 * Turns the outcome of an asynchronous call into calls on the helper's current listener.
 * onResponse runs its guards in order: a null response, then a null body, then empty body text.
 * Each guard reports onFailed with its own negative code and returns. Otherwise it parses the text
 * as JSON and reports onSucceeded with a ResultData. onFailure reports calls that failed with an
 * IOException, and every message is an XOR-masked byte literal unmasked by decode.
 */
package app.model13;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import sns.SnsLogin.SnsLoginListener;

public class SsoResponseCallback implements Callback {
    public final SsoIntentHelper helper;

    /**
     * The state argument is not stored, and the helper's callback field is read again on every
     * report.
     */
    public SsoResponseCallback(SsoIntentHelper helper, String state) {
        this.helper = helper;
    }

    // XORs the bytes with the repeating key in place and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        // k walks the key and wraps to 0 past its end, so with a two-byte key the data bytes
        // alternate between key[0] and key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // This changes the caller's array in place, and each call here passes a fresh literal,
            // so nothing is unmasked twice.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
        SsoCallback callback;
        if (response == null) {
            if ((callback = helper.callback) != null) {
                ((SnsLoginListener) callback).onFailed(null, decode(new byte[] {-104, 104, -85, 45, -117, 98, -76, 104, -79, 45, -115, 104, -84, 125, -80, 99, -84, 104, -1, 100, -84, 45, -111, 120, -77, 97}, new byte[] {-33, 13}), -110);
            }
            return;
        }

        final int code = response.code();
        final ResponseBody res = response.body();
        if (res == null) {
            if ((callback = helper.callback) != null) {
                ((SnsLoginListener) callback).onFailed(null, androidx.media3.common.f0_2.g(new StringBuilder(), decode(new byte[] {46, -19, 29, -88, 61, -25, 2, -19, 7, -88, 59, -19, 26, -8, 6, -26, 26, -19, 43, -25, 13, -15, 73, -31, 26, -88, 39, -3, 5, -28, 73, -53, 6, -20, 12, -78}, new byte[] {105, -120}), code), -111);
            }
            return;
        }

        // Despite the variable name, this text is the payload that is parsed as JSON below.
        final String error = res.string();
        if (TextUtils.isEmpty(error)) {
            if ((callback = helper.callback) != null) {
                ((SnsLoginListener) callback).onFailed(null, androidx.media3.common.f0_2.g(new StringBuilder(), decode(new byte[] {18, -22, 33, -81, 1, -32, 62, -22, 59, -81, 7, -22, 38, -6, 57, -5, 117, -26, 38, -81, 27, -6, 57, -29, 117, -52, 58, -21, 48, -75}, new byte[] {85, -113}), code), -112);
            }
            return;
        }

        try {
            final JSONObject json = new JSONObject(error);// JSON 格式转换
            ResultData data = new ResultData();
            // Status is always 2 on this path, and nickname, avatarUrl and openId stay null.
            data.status = 2;
            // optString returns an empty string instead of throwing when the key is absent, so
            // only malformed JSON reaches the catch.
            data.message = json.optString(decode(new byte[] {-81, 82, -83, 84, -67, 66, -111, 69, -95, 90, -85, 95}, new byte[] {-50, 49}));

            if ((callback = helper.callback) != null) {
                ((SnsLoginListener) callback).onSucceeded(data);
            }
        } catch (JSONException e) {
            if ((callback = helper.callback) != null) {
                ((SnsLoginListener) callback).onFailed(null, decode(new byte[] {-93, -111, -90, -116, -84, -70, -118, -89, -103, -74, -128, -83, -121, -30, -116, -8}, new byte[] {-23, -62}) + e.toString(), -113);
            }
            response.close();
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        final SsoCallback callback = helper.callback;
        // The exception's toString is appended to the unmasked prefix, and the code differs from
        // every onResponse failure code.
        if (callback != null) {
            ((SnsLoginListener) callback).onFailed(null, decode(new byte[] {-71, 9, -86, 76, -118, 3, -75, 9, -80, 76, -112, 9, -86, 76, -101, 30, -84, 3, -84, 76, -69, 86}, new byte[] {-34, 108}) + e.toString(), -120);
        }
    }
}
