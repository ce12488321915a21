package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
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

public class StatusRequest2 extends ApiClient.BaseRequest {
    public String key;
    public String value;

    /**
     * status holds the server's status number, defaulting to 1. message holds the identifier
     * string, defaulting to "".
     */
    public static class StatusResult {
        public int status;
        public String message;
    }

    /**
     * A null callback is replaced by a NoOpCallback so the base class always has one to call.
     */
    public StatusRequest2(String key, String value, ResultCallback callback) {
        super(false);
        this.key = key;
        this.value = value;
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(body);
            XorCodec decoder = ChatUtils.decoder;
            // Any value other than 200, including 0 for a missing field, ends with 2.
            if (json.optInt(decoder.decode(new byte[]{}, new byte[]{-82, 55})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // The value read here, with 48 as its fallback, is not used.
            data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 48);
            // optInt falls back to 1 when the status field is absent or cannot be read as a
            // number.
            int status = data.optInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
            // The identifier falls back to the empty string when absent.
            String statusIdentify = data.optString(decoder.decode(new byte[]{}, new byte[]{}), "");

            StatusResult result = new StatusResult();
            result.status = status;
            result.message = statusIdentify;
            this.tag = result;
            // Success means only that the top-level code was 200; the server's own status is
            // passed on in StatusResult.status.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathKey = {};
        byte[] pathMask = {-57, 56};
        // The path is decoded with the two-byte mask alternating as the index k resets at 2.
        for (int i = 0, k = 0; i < 21; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathKey[i] ^= pathMask[k];
        }
        return baseUrl + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] keyName = {};
        byte[] keyMask = {-14, -90};
        // The parameter name for key is decoded with the rotating two-byte XOR scheme.
        for (int i = 0, k = 0; i < keyName.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyName[i] ^= keyMask[k];
        }
        params.put(new String(keyName, StandardCharsets.UTF_8), key);
        byte[] valueName = {};
        byte[] valueMask = {-53, -32};
        // The name for value is decoded the same way, with its own two-byte mask.
        for (int i = 0, k = 0; i < valueName.length; i++, k++) {
            if (k >= valueMask.length) {
                k = 0;
            }
            valueName[i] ^= valueMask[k];
        }
        params.put(new String(valueName, StandardCharsets.UTF_8), value);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
