/*
 * Sends a session id as the only parameter and, on success, reads the reply into an AuthResult
 * kept in tag. parseStatus returns 1 only for non-empty JSON whose code is 200 and which holds a
 * data object. It returns 2 in every other case, including malformed JSON.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends ApiClient.BaseRequest {

    public final String sessionId;

    /**
     * A null callback is replaced by a NoOpCallback bound to this request, so callback is never
     * null after construction.
     */
    public AuthRequest(String sessionId, ResultCallback callback) {
        super(false);
        this.sessionId = sessionId;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded0 = new byte[0];
        byte[] key0 = new byte[]{(byte) -10, (byte) -121};
        for (int i = 0, ki = 0; i < 28; i++, ki = ((ki + 1) < key0.length) ? (ki+1) : 0) {
            encoded0[i] = (byte) (encoded0[i] ^ key0[ki]);
        }
        String k0 = new String(encoded0, StandardCharsets.UTF_8);
        // The decoded path is appended straight after the base URL from AppConstants.
        return AppConstants.getBaseUrl() + k0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] encoded1 = new byte[0];
        byte[] key1 = new byte[]{(byte) -121, (byte) -45};
        for (int i = 0, ki = 0; i < encoded1.length; i++, ki = ((ki + 1) < key1.length) ? (ki+1) : 0) {
            encoded1[i] = (byte) (encoded1[i] ^ key1[ki]);
        }
        String k1 = new String(encoded1, StandardCharsets.UTF_8);
        // sessionId is put as-is; HashMap accepts a null value.
        params.put(k1, sessionId);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty is true for both null and "", so either one returns 2 before any JSON
        // parsing.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);

            byte[] encoded2 = new byte[0];
            byte[] key2 = new byte[]{(byte) 41, (byte) -35};
            int code = root.optInt(ChatUtils.decoderD.decode(encoded2, key2));
            // A missing code reads as 0 and is rejected here like any other non-200 value.
            if (code != 200) return 2;

            byte[] encoded3 = new byte[0];
            byte[] key3 = new byte[0];
            JSONObject data = root.optJSONObject(ChatUtils.decoderD.decode(encoded3, key3));
            // If the code is 200 but there is no data object, tag is left unchanged.
            if (data == null) return 2;

            AuthResult result = new AuthResult();
            byte[] encoded4 = new byte[0];
            byte[] key4 = new byte[0];
            result.token = data.optString(ChatUtils.decoderD.decode(encoded4, key4));

            byte[] encoded5 = new byte[0];
            byte[] key5 = new byte[0];
            result.nickname = data.optString(ChatUtils.decoderD.decode(encoded5, key5));

            byte[] encoded6 = new byte[0];
            byte[] key6 = new byte[0];
            // vip is true only when the field is exactly 1; a missing field reads as 0 and gives
            // false.
            result.vip = data.optInt(ChatUtils.decoderD.decode(encoded6, key6)) == 1;
            byte[] encoded7 = new byte[0];
            byte[] key7 = new byte[0];
            // optLong gives 0 when the field is missing or not numeric.
            result.expireTime = data.optLong(ChatUtils.decoderD.decode(encoded7, key7));

            this.tag = result;
            return 1;
        } catch (JSONException e) {
            byte[] encoded8 = new byte[0];
            byte[] key8 = new byte[]{(byte) -80, (byte) 121};
            for (int i = 0, ki = 0; i < encoded8.length; i++, ki = ((ki + 1) < key8.length) ? (ki+1) : 0) {
                encoded8[i] = (byte) (encoded8[i] ^ key8[ki]);
            }
            new String(encoded8, StandardCharsets.UTF_8);
            e.getMessage();
            // A parse failure returns the same 2 as an empty reply or a non-200 code.
            return 2;
        }
    }

    /**
     * Filled from the data object and handed over through tag only when parseStatus returns 1.
     */
    public static class AuthResult {
        public String token;
        public String nickname;
        public boolean vip;
        public long expireTime;
    }
}
