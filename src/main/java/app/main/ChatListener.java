/*
 * Builds a status request whose URL is the base URL plus a decoded path, with a body of encoded
 * parameters and no headers of its own. The body carries the current user's token, fixed decoded
 * pairs and a small JSON object sent as a string. parseStatus first logs the raw reply, then
 * returns 1 only for a 200 status with a data object, storing two flags from that object in a
 * StatusInfo kept in the inherited tag field. Every other outcome returns 2.
 */
package app.main;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListener extends ApiClient.BaseRequest {
    /**
     * Event name passed to FileLogger with each raw response; it is set once, when the class
     * loads.
     */
    public static final String KEY_STATUS;

    static {
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {-55, -99};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index k wraps to 0 whenever it reaches the key length, so byte i is XORed with
        // key[i % keyLength]; with this two-byte key, byte 2 uses key[0] again.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        KEY_STATUS = new String(data, StandardCharsets.UTF_8);
    }

    public ChatListener(ResultCallback callback) {
        super(true);
        // The result callback is kept in the inherited callback field.
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode with a repeating key
        byte[] path = {};
        byte[] key = {-37, -96};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        XorCodec d = ChatUtils.decoderE;

        // The raw response is logged before any check, so empty or malformed replies are still
        // recorded.
        FileLogger.logEvent(KEY_STATUS, TextBuilder.appendXorCodecAndString(d, new byte[]{}, new byte[]{}, new StringBuilder(), response));
        // Empty or null input returns 2, the same code used for a non-200 status, a missing data
        // object or bad JSON.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] codeBytes = new byte[]{29, 18, 15, 18, 27, 21};
            // optInt yields 0 when the status field is missing or not numeric, which fails the 200
            // test and falls through to return 2.
            if (json.optInt(d.decode(codeBytes, new byte[]{})) == 200) {
                JSONObject data = json.optJSONObject(d.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    StatusInfo info = new StatusInfo();
                    // Each flag is true only when its field is exactly 1; a missing field reads as
                    // 0, so the flag is false.
                    info.isEnabled = data.optInt(d.decode(new byte[]{}, new byte[]{})) == 1;
                    info.isVisible = data.optInt(d.decode(new byte[]{}, new byte[]{})) == 1;
                    tag = info;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed, and control then reaches the final return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec d = ChatUtils.decoderE;
        // The first parameter pairs a decoded name with the current user's token; the next two are
        // fixed decoded name/value pairs.
        params.put(d.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(d.decode(new byte[]{}, new byte[]{}), d.decode(new byte[]{}, new byte[]{}));
        params.put(d.decode(new byte[]{}, new byte[]{}), d.decode(new byte[]{}, new byte[]{}));
        JSONObject statusJson = new JSONObject();
        try {
            // The inner object holds one decoded key with an empty value and is added below as a
            // string parameter.
            statusJson.put(d.decode(new byte[]{}, new byte[]{}), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // XOR-decode with a repeating key
        byte[] paramKey = {};
        byte[] key = {-66, 117};
        int length = paramKey.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            paramKey[i] ^= key[k];
            i++;
            k++;
        }
        params.put(new String(paramKey, StandardCharsets.UTF_8), statusJson.toString());
        // ParamEncoder turns the parameter map into the body string handed back to the base
        // request.
        return ParamEncoder.encode(params);
    }

    /**
     * Result of a successful status parse; both flags are false unless their fields equal 1.
     */
    public static class StatusInfo {
        public boolean isEnabled;
        public boolean isVisible;
    }
}
