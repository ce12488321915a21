/*
 * Sends two tokens to an endpoint and returns an integer code from the reply. getSecret puts the
 * session token from UserManager.instance and the token given to the constructor under two
 * XOR-decoded keys, then encodes them with ParamEncoder. getUrl appends an XOR-decoded path to
 * AppConstants.getBaseUrl(). On a 200 status, parseStatus copies one top-level int into a
 * StatusResult held in tag.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

public class StatusRequest extends ApiClient.BaseRequest {
    /**
     * This token is sent alongside the session token from UserManager, not in place of it.
     */
    public String token;

    public StatusRequest(String t, ResultCallback cb) {
        super(true);
        this.token = t;
        callback = cb;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String str) {
        // Null or empty replies return 2 without parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {94, 61};
            XorCodec codec = ChatUtils.codec;
            int optInt = jSONObject.optInt(codec.decode(data, key));
            StatusResult statusResult = new StatusResult();
            // The status must be exactly 200; a missing status reads as 0 and fails.
            if (optInt == 200) {
                jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // optInt returns 0 for a missing code, so a result code of 0 means either an
                // explicit 0 or an absent field.
                int code = jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                statusResult.code = code;
                tag = statusResult;
                return 1;
            }
        } catch (JSONException e) {
        }
        // A JSONException is swallowed without logging and ends here, as do non-200 statuses.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-59, 102};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the path bytes with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, not an empty map.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap<>();
        // Each key name is decoded in place with the wrapping XOR loop. Both arrays are local, so
        // every call starts from the stored bytes.
        byte[] name = {};
        byte[] key = {47, -4};
        int length = name.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hashMap.put(new String(name, charset), UserManager.instance.getToken());
        byte[] name2 = {};
        byte[] key2 = {-8, 76};
        int length2 = name2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            name2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        hashMap.put(new String(name2, charset2), this.token);
        return ParamEncoder.encode(hashMap);
    }

    public static class StatusResult {
        public int code;
    }
}
