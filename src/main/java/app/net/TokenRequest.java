/*
 * Requests a token and, on success, stores it in a TokenResult on tag. parseStatus reads a nested
 * object from the response and returns 1 only when its token string is non-empty, otherwise 2.
 * getHeaders sends two headers: the current token from UserManager.instance and the value passed
 * to the constructor.
 */
package app.net;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {
    public String value;

    public TokenRequest(String value, ResultCallback callback) {
        super(true);
        this.value = value;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject data = obj.optJSONObject(ChatUtils.decoderE.decode(
                        new byte[]{}, new byte[]{7, -59}));
                TokenResult tokenResult = new TokenResult();
                // optString yields an empty string for a missing key, and the check below treats
                // that as failure.
                tokenResult.token = data.optString(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                data.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                data.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                data.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                // Only a non-empty token marks success; an empty one falls through to 2 without
                // setting tag.
                if (!TextUtils.isEmpty(tokenResult.token)) {
                    this.tag = tokenResult;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // keys are stored XOR-encoded and decoded in place
        byte[] data = {};
        byte[] key = {43, 80};
        // This uses the same alternating two-byte key loop as the other requests: the key index
        // wraps to 0 at key.length.
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] tokenData = {};
        byte[] tokenKey = {-29, -100};
        for (int pos = 0, keyPos = 0; pos < tokenData.length; pos++, keyPos++) {
            if (keyPos >= tokenKey.length) {
                keyPos = 0;
            }
            tokenData[pos] ^= tokenKey[keyPos];
        }
        // The session token is read each time the headers are built, not when the request is
        // constructed.
        headers.put(new String(tokenData, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] valueData = {};
        byte[] valueKey = {110, 44};
        for (int pos = 0, keyPos = 0; pos < valueData.length; pos++, keyPos++) {
            if (keyPos >= valueKey.length) {
                keyPos = 0;
            }
            valueData[pos] ^= valueKey[keyPos];
        }
        // value is sent as a second header alongside the token.
        headers.put(new String(valueData, StandardCharsets.UTF_8), value);
        return headers;
    }

    @Override
    public String getSecret() {
        // No secret is supplied for this request.
        return null;
    }

    public static class TokenResult {
        public String token;
    }
}
