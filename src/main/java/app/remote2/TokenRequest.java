/*
 * Sends a token, a device id and the app version, encoded by ParamEncoder and returned from
 * getSecret instead of being placed in headers, and then checks the reply. parseStatus succeeds
 * only when a JSON object sits under one particular key. It then stores the top-level code, plus
 * the AppUtils from parseUserInfo, in a Result2 held in tag and returns 1. An empty payload, a
 * missing object or any exception gives 2.
 */
package app.remote2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.util.AppUtils;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {
    public static class Result2 {
        public int code;
        public AppUtils info;
    }
    public String token, appVersion, deviceId;
    public TokenRequest(String token, String appVersion, String deviceId, ResultCallback callback) {
        super(true);
        this.token = token;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        // A null callback falls back to a NoOpCallback, so callback is always set.
        if (callback != null) this.callback = callback;
        else this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }
    @Override public int parseStatus(String payload) {
        if (TextUtils.isEmpty(payload)) return 2;
        try {
            JSONObject root = new JSONObject(payload);
            // Key names are XOR-masked with a repeating mask
            byte[] dataKey = {};
            byte[] dataMask = {-50, -29};
            // j wraps at the mask length, so byte i is XORed with dataMask[i % 2]. The code key
            // below is built the same way with its own mask.
            for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                if (j >= dataMask.length) j = 0;
                dataKey[i] ^= dataMask[j];
            }
            JSONObject data = root.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            byte[] codeKey = {};
            byte[] codeMask = {54, 100};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) j = 0;
                codeKey[i] ^= codeMask[j];
            }
            // optInt yields 0 when the code is missing. The code is read before the data check but
            // is kept only when data is present.
            int code = root.optInt(new String(codeKey, StandardCharsets.UTF_8));
            if (data == null) return 2;
            Result2 result = new Result2();
            result.code = code;
            // parseUserInfo receives root, not data, so it reads top-level fields.
            result.info = parseUserInfo(root);
            this.tag = result;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }
    /**
     * Returns a new AppUtils for Result2.info. Every read here uses opt* calls, which give 0 or an
     * empty string for missing keys instead of throwing, so this method cannot make parseStatus
     * fail.
     */
    public final AppUtils parseUserInfo(JSONObject root) {
        AppUtils info = new AppUtils();
        XorCodec decoder = Strings.decoder;
        root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        root.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return info;
    }
    @Override public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {-122, -92};
        // Each path byte i is XORed with pathMask[i % 2] before the path is appended to the base
        // URL.
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }
    @Override public Map<String, String> getHeaders() { return null; }
    /**
     * Builds a four-entry map: the token, the device id, one fixed value and the app version. It
     * returns ParamEncoder's encoding of that map. A null field is stored as a null value in the
     * map.
     */
    @Override public String getSecret() {
        Map<String, String> p = new HashMap<>();
        XorCodec decoder = Strings.decoder;
        p.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        p.put(decoder.decode(new byte[]{}, new byte[]{}), deviceId);
        p.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        p.put(decoder.decode(new byte[]{}, new byte[]{}), appVersion);
        return ParamEncoder.encode(p);
    }
}
