/*
 * Sends a token-backed request built from three strings and a flag, and turns the response status
 * into one of several integer result codes. On status 200, the string under a second decoded key
 * becomes tag and 1 is returned. getSecret adds the UserManager token, the three strings, the flag
 * as "true" or "false" and IMSdkBridge's common report parameters, then ParamEncoder encodes them.
 * getUrl prefixes a decoded path with AppConstants.getHeaderName.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends BaseRequest {

    public String deviceId;
    public String nickname, userId;
    public boolean enabled;

    public TokenRequest(String nickname, String localId, String geoData, boolean enabled, ResultCallback callback) {
        super(false);
        // The constructor arguments land crosswise: the nickname argument goes to userId, localId
        // goes to nickname and geoData goes to deviceId. Callers must pass them in that order.
        this.userId = nickname;
        this.nickname = localId;
        this.deviceId = geoData;
        this.enabled = enabled;
        signRequest = true;
        if (callback != null) this.callback = callback;
        else this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) return 2;
        try {
            JSONObject obj = new JSONObject(rawJson);
            // XOR-decode the response key
            byte[] keyBytes = {};
            byte[] keyMask = {-68, 34};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) k = 0;
                keyBytes[i] ^= keyMask[k];
            }
            // The code is read once and compared in turn. For example, 222 returns 8, 404 returns
            // 4, and 51002 is returned unchanged.
            int respCode = obj.optInt(new String(keyBytes, StandardCharsets.UTF_8));
            if (respCode == 431) return 6;
            if (respCode == 433) return 7;
            if (respCode == 221) return 5;
            if (respCode == 222) return 8;
            if (respCode == 404) return 4;
            if (respCode == 224) return 9;
            if (respCode == 413) return 11;
            if (respCode == 51002) return 51002;
            if (respCode == 650) return 15;
            if (respCode == 200) {
                byte[] valueKeyBytes = {};
                byte[] valueKeyMask = {47, -38};
                for (int i = 0, k = 0; i < valueKeyBytes.length; i++, k++) {
                    if (k >= valueKeyMask.length) k = 0;
                    valueKeyBytes[i] ^= valueKeyMask[k];
                }
                // optString yields an empty string if the field is absent, so a 200 response
                // returns 1 even when no value is present.
                tag = obj.optString(new String(valueKeyBytes, StandardCharsets.UTF_8));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached by any status not listed above, including 0 when the field is absent,
        // and by a body that fails to parse as JSON.
        return 2;
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getHeaderName();
        byte[] pathBytes = {};
        byte[] pathMask = {-95, 103};
        for (int i = 0, k = 0; i < 25; i++, k++) {
            if (k >= 2) k = 0;
            pathBytes[i] ^= pathMask[k];
        }
        return prefix + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // The token is read from UserManager when the parameters are built, not captured by the
        // constructor.
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.nickname);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.userId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), "" + this.enabled);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), this.deviceId);
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
