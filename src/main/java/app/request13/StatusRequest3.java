/*
 * Checks a status for one user key. getSecret encodes userKey as the single parameter, and getPath
 * appends a decoded path to the base URL. parseStatus turns a 200 reply with a data object into a
 * StatusInfo stored in tag. It returns 1 only in that case, and 2 for empty, malformed or non-200
 * replies or a missing data object.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest3 extends ApiClient.BaseRequest {
    public String userKey;

    public StatusRequest3(String userKey, ResultCallback callback) {
        super(true);
        this.userKey = userKey;
        // When no callback is given, a NoOpCallback tied to this request is used instead.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only an exact 200 status proceeds; there is no separate 404 result here.
            if (jsonObject.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{5, 51})) == 200) {
                JSONObject dataObject = jsonObject.optJSONObject(CosClient.decoderJ.decode(
                        new byte[]{}
                        , new byte[]{}));

                if (dataObject != null) {
                    StatusInfo statusInfo = new StatusInfo();
                    // success and active are true only when their fields equal 1. A missing field
                    // reads as 0 and so gives false, as does any other value such as 2.
                    statusInfo.success = dataObject.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) == 1;
                    statusInfo.active = dataObject.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) == 1;
                    // optString yields an empty string when the message field is absent.
                    statusInfo.message = dataObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    tag = statusInfo;
                    return 1;
                }
            }
            // Reached for a non-200 status, or for a 200 reply without a data object.
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {-3, 112};
        // XOR with the repeating key
        for (int i = 0, keyIndex = 0; i < pathBytes.length; i++, keyIndex++) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> stringMap = new HashMap<>();
        byte[] nameBytes = {};
        byte[] nameKey = {-111, -103};
        for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            nameBytes[i] ^= nameKey[keyIndex];
        }
        // No token or common report parameters are added, so the encoded string holds only the
        // userKey entry.
        stringMap.put(new String(nameBytes, StandardCharsets.UTF_8), userKey);
        return ParamEncoder.encode(stringMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result type of parseStatus, which fills success, active and message. level and rank are not
     * set by parseStatus and stay 0 there.
     */
    public static class StatusInfo {
        public boolean success;
        public boolean active;
        public int level;
        public int rank;
        public String message;
    }
}
