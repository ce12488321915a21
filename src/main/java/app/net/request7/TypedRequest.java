/*
 * Sends the session token, a name, a count and a boolean flag to an endpoint and reports success
 * from the reply's status. getSecret builds the parameter map, getUrl joins
 * AppConstants.getBaseUrl() with an XOR-decoded path, and parseStatus stores an empty Result2 in
 * tag when the status is 200. Apart from the flag, it follows the same steps as SimpleRequest.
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
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

public class TypedRequest extends ApiClient.BaseRequest {
    public String name;
    public int count;
    /**
     * Sent as one of two decoded strings rather than as a boolean literal.
     */
    public boolean enabled;

    public TypedRequest(String n, int c, boolean f, ResultCallback cb) {
        super(true);
        this.name = n;
        this.count = c;
        this.enabled = f;
        callback = cb;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String str) {
        // Null or empty replies return 2 before any parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {-83, 106};
            XorCodec codec = ChatUtils.codec;
            int optInt = jSONObject.optInt(codec.decode(data, key));
            Result2 result2 = new Result2();
            // Exactly 200 is required. After that the nested reads do not affect the outcome, and
            // 1 is returned.
            if (optInt == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{})) == 0 && optJSONObject != null) {
                    JSONObject inner = optJSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (inner != null) {
                        inner.optString(codec.decode(new byte[]{}, new byte[]{}));
                    }
                }
                tag = result2;
                return 1;
            }
        } catch (JSONException e) {
        }
        // Non-200 statuses and swallowed JSONExceptions both end here.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-79, 33};
        // The key index resets to 0 once it reaches keyLength, so the bytes alternate between the
        // two key bytes. The decoded bytes replace the originals in this local array.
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
        byte[] data = {};
        XorCodec codec = ChatUtils.codec;
        hashMap.put(codec.decode(data, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.name);
        String countKey = codec.decode(new byte[]{}, new byte[]{});
        // count goes through ViewHelper.appendAndPut with its decoded key before the flag entry is
        // added.
        ViewHelper.appendAndPut(new StringBuilder(), this.count, "", hashMap, countKey);
        // The flag picks one of two decoded values: the first when enabled is true and the second
        // when it is false.
        hashMap.put(codec.decode(new byte[]{},
                new byte[]{}),
                this.enabled ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }

    public static class Result2 {
    }
}
