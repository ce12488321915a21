/*
 * Posts an account, a secret and an int mode to an endpoint and reduces the JSON reply to a
 * CodeMessage. getUrl builds the address from AppConstants.getBaseUrl() plus a path XOR-decoded
 * with a two-byte key, and getSecret builds the parameter string from the three final fields.
 * parseStatus checks the reply's status and nested code. On success it stores CodeMessage(0,
 * message) in tag; otherwise parseCodeAndMessage stores the reply's own code and message. Unlike
 * the other requests here, the constructor sets no callback.
 */
package app.net.request7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

public class ErrorRequest extends ApiClient.BaseRequest {
    /**
     * All three fields are final and set once in the constructor, so an instance always sends the
     * same three values.
     */
    public final String account;
    public final String secret;
    public final int mode;

    public ErrorRequest(String in1, String in2, int in3) {
        super(true);
        account = in1;
        secret = in2;
        mode = in3;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String str) {
        // The status string is read with an explicit empty default, so a missing status fails the
        // equals test and returns 2 before any nested parsing.
        try {
            JSONObject jsonObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {19, 52};
            XorCodec codec = ChatUtils.codec;
            if (!codec.decode(data, key)
                    .equals(jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), ""))) {
                return 2;
            }
            JSONObject jSONObject = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // The nested code is read with a default of -1 rather than 0, so a missing code counts
            // as failure here.
            if (jSONObject != null && jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                // When the message field is missing, the second decoded string is used as the
                // fallback message.
                String message = jSONObject.optString(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
                tag = new CodeMessage(0, message);
                return 1;
            }
            // On this failure path parseCodeAndMessage also accepts a null object. Its return
            // value is ignored because 2 is returned here anyway.
            parseCodeAndMessage(jSONObject);
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Reads a numeric code (default -1) and a text message (default empty) from jSONObject and
     * stores them in tag as a CodeMessage. For a null object the defaults are kept, so tag becomes
     * CodeMessage(-1, ""). Always returns 2.
     */
    public final int parseCodeAndMessage(JSONObject jSONObject) {
        int i = -1;
        if (jSONObject != null) {
            byte[] name = {};
            byte[] key = {0, 20};
            int n = 0;
            int k = 0;
            while (n < 4) {
                if (k >= 2) {
                    k = 0;
                }
                name[n] ^= key[k];
                n++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            i = jSONObject.optInt(new String(name, charset), -1);
        }
        String str = "";
        if (jSONObject != null) {
            byte[] name = {};
            byte[] key = {-122, -16};
            int n = 0;
            int k = 0;
            while (n < 4) {
                if (k >= 2) {
                    k = 0;
                }
                name[n] ^= key[k];
                n++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            str = jSONObject.optString(new String(name, charset), "");
        }
        tag = new CodeMessage(i, str);
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-39, -68};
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
        return Collections.emptyMap();
    }

    @Override
    public String getSecret() {
        // The initial capacity of 3 matches the three parameters put into the map.
        HashMap hashMap = new HashMap<>(3);
        byte[] data = {};
        XorCodec codec = ChatUtils.codec;
        // Both keys come from ChatUtils.codec rather than from the inline loop that getUrl uses.
        hashMap.put(codec.decode(data, new byte[]{}), this.account);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.secret);
        String modeKey = codec.decode(new byte[]{}, new byte[]{});
        // The mode and its key go to ViewHelper.putIntAndEncode together with the map, which is
        // passed as both the second and fourth argument. Whatever string that call returns is the
        // parameter string.
        return ViewHelper.putIntAndEncode(this.mode, hashMap, modeKey, hashMap);
    }

    public static class CodeMessage {
        public CodeMessage(int i, String str) {
        }
    }
}
