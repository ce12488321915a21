/*
 * Builds an API request that sends one user id and reports whether the server accepted it.
 * getSecret puts the id under a decoded key in a one-entry map encoded by ParamEncoder, and getUrl
 * appends a decoded path to the base URL. parseStatus returns 1 and sets tag to Boolean.TRUE when
 * the reply's status code is 200, and returns 2 otherwise.
 */
package app.sayhi;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayhiCheckRequest extends ApiClient.BaseRequest {
    public String userId;

    public SayhiCheckRequest(String userId,
                             ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // A null or empty reply is a failure (2) and is not parsed.
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when the key is missing or not numeric, so such replies end up at the
            // failure return.
            int errorCode = json.optInt(decodeXor(new byte[]{}, new byte[]{-118, 112}));
            if (errorCode == 200) {
                this.tag = Boolean.TRUE;
                return 1;
            }
        } catch (JSONException ignored) {
        }
        // Also reached for malformed JSON, because the JSONException is swallowed.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, new byte[]{-48, -16});
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(decodeXor(new byte[]{}, new byte[]{-36, -103}), userId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // k wraps to 0 so a short key repeats: three data bytes with a two-byte key use key
        // indices 0, 1, 0. An empty key with non-empty data would index out of bounds.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
