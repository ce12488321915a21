/*
 * Unlike the other requests here, userId and targetId travel as HTTP headers, getSecret returns
 * null, and the request is built with super(true) without setting signRequest. parseStatus fills a
 * ConfigResult into tag and returns 1, or returns 2 on any failure. The URL path and every key
 * come from ChatUtils.decoderE.
 */
package app.request9;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks whether the profile's owner is to be shown who looked at them, and with which message. */
public class ConfigRequest3 extends BaseRequest {
    public String userId;
    public String targetId;

    public static class ConfigResult {
        public boolean enabled;
        public String message;
    }

    public ConfigRequest3(String userId, String targetId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.targetId = targetId;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            XorCodec codec = ChatUtils.decoderE;
            JSONObject json = new JSONObject(response);
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // Unlike in CodeLookupRequest, a missing data object counts as a failure here.
            if (data == null) {
                return 2;
            }
            ConfigResult result = new ConfigResult();
            // enabled is true only for the value 1; 0, 2 or a missing field give false.
            result.enabled = data.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            // optString returns an empty string when the field is missing.
            result.message = data.optString(codec.decode(new byte[]{}, new byte[]{}));
            tag = result;
            return 1;
        } catch (JSONException e) {
            // A parse failure falls through to return 2 and leaves tag unchanged.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = new HashMap<>();
        XorCodec codec = ChatUtils.decoderE;
        result.put(codec.decode(new byte[]{}, new byte[]{}), userId);
        result.put(codec.decode(new byte[]{}, new byte[]{}), targetId);
        return result;
    }

    @Override
    public String getSecret() {
        // No body is sent; everything this request needs is in the headers and the URL.
        return null;
    }
}
