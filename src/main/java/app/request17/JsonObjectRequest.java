/*
 * Sends payload as the value of one header and reads a numeric status back. parseStatus returns 1
 * only when the body parses and the status field converts to an Integer, which it stores in tag.
 * Otherwise tag becomes null and 2 is returned. getSecret returns null.
 */
package app.request17;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends ApiClient.BaseRequest {
    public String payload;

    public JsonObjectRequest(String payload, ResultCallback callback) {
        super(false);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        // Both start at their failure values, so every exception path leaves null and 2 to be
        // stored below.
        Integer status = null;
        int result = 2;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                byte[] keyBytes = decode(new byte[0], new byte[]{(byte) 153, (byte) 122});
                String keyStr = new String(keyBytes, StandardCharsets.UTF_8);
                String statusStr = jsonObj.getString(keyStr);
                // Integer.valueOf throws NumberFormatException for text such as "12a", which is
                // caught below.
                status = Integer.valueOf(statusStr);
                result = 1;
            } catch (JSONException e) {
                // malformed response: status stays null
            } catch (NumberFormatException e2) {
                // non-numeric status: status stays null
            }
        }
        // tag is written on every path, so an earlier value is replaced even by null.
        this.tag = status;
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        byte[] keyBytes = decode(new byte[0], new byte[]{(byte) 39, (byte) 183});
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        // payload goes in as given, with no empty check.
        headers.put(key, this.payload);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 191, (byte) 34});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // Each data byte is XORed with key[k], and k restarts at 0 at the key's end.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
