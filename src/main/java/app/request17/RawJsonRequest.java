/*
 * Sends payload as one encoded parameter and returns the response as a parsed JSONObject.
 * parseStatus returns 2 only for an empty or null body. Any other body returns 1, with tag set to
 * the JSONObject when parsing succeeds and left as it was when parsing fails.
 */
package app.request17;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RawJsonRequest extends ApiClient.BaseRequest {
    public String payload;

    public RawJsonRequest(String payload, ResultCallback callback) {
        super(false);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // tag is replaced only after the constructor succeeds, so a parse failure never stores
            // a partial object.
            this.tag = jsonObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1 is also returned after a JSONException, so a result of 1 does not guarantee that tag
        // holds this response's JSONObject.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] keyBytes = decode(new byte[0], new byte[]{(byte) 204, (byte) 49});
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        // A null or empty payload is sent as an empty string rather than a null value.
        String value = TextUtils.isEmpty(this.payload) ? "" : this.payload;
        params.put(key, value);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 138, (byte) 195});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // k restarts at 0 when it reaches key.length, so the key repeats across the data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
