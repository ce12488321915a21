/*
 * Sends a message to a target id and reports success only when the server's status is 200 and its
 * nested object holds an expected value. getSecret encodes the target id and message through
 * ParamEncoder, and getUrl appends a decoded path to the base URL. On success, parseStatus sets
 * tag to a decoded string.
 */
package app.sayhi;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayhiSendRequest extends ApiClient.BaseRequest {
    public String targetId;
    public String message;

    public SayhiSendRequest(String targetId, String message,
                            ResultCallback callback) {
        super(false);
        this.targetId = targetId;
        this.message = message;
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            XorCodec tableL = CryptoTables.tableL;
            // A missing or non-numeric status field reads as 0 and fails the 200 check.
            int errorCode = json.optInt(tableL.decode(new byte[]{}, new byte[]{4, -80}));
            if (errorCode == 200) {
                JSONObject obJson = json.optJSONObject(tableL.decode(new byte[]{}, new byte[]{}));
                // Both checks must pass: a missing nested object, or a field that differs from the
                // decoded expected value, gives 2 even when the status is 200.
                if (obJson != null && TextUtils.equals(obJson.optString(tableL.decode(new byte[]{}, new byte[]{})), tableL.decode(new byte[]{}, new byte[]{}))) {
                    // On success tag holds a decoded string, not a bean.
                    this.tag = tableL.decode(new byte[]{}, new byte[]{});
                    return 1;
                }
                return 2;
            }
        } catch (JSONException ignored) {
        }
        // Reached for a non-200 status or malformed JSON.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, new byte[]{-125, 47});
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        // Both parameter keys come from the local decodeXor, not from tableL.
        params.put(decodeXor(new byte[]{}, new byte[]{93, -65}),
                targetId);
        params.put(decodeXor(new byte[]{}, new byte[]{24, 54}), message);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // The key index wraps to 0 so a key shorter than the data is reused from its start.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
