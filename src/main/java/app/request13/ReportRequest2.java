/*
 * Defines a signed report request that sends an app code, a user key and value, and a timestamp.
 * The reply is judged by a top-level status and a nested error code. Field and parameter names
 * come from CosClient.decoderJ applied to byte arrays. The four values are put into a map that
 * ParamEncoder turns into the request's secret string.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest2 extends ApiClient.BaseRequest {
    public int appCode;
    public String userKey;
    public String userValue;
    public long timestamp;

    public ReportRequest2(int appCode, String userKey, String userValue, long timestamp, ResultCallback callback) {
        super(false);
        this.appCode = appCode;
        this.userKey = userKey;
        this.userValue = userValue;
        this.timestamp = timestamp;
        this.signRequest = true;
        // The callback is stored as given and may be null.
        this.callback = callback;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String text) {
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            byte[] encryptedStatus = {52, -13, 38, -13, 50, -12};
            byte[] keyStatus = {71, -121};
            // The status is read with optInt, so an absent or non-numeric value reads as 0.
            int status = jsonObject.optInt(CosClient.decoderJ.decode(encryptedStatus, keyStatus));
            byte[] encryptedBody = {};
            byte[] keyBody = {};
            JSONObject body = jsonObject.optJSONObject(CosClient.decoderJ.decode(encryptedBody, keyBody));
            // When the nested body object is missing, errorCode defaults to 0. That never equals
            // 41008, so success then depends on status alone.
            int errorCode = body != null ? body.optInt(CosClient.decoderJ.decode(new byte[0], new byte[0])) : 0;
            // Success needs both status 200 and an errorCode other than 41008; for example, status
            // 200 with errorCode 41008 returns 2.
            if (status == 200 && errorCode != 41008) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        byte[] encryptedPath = {};
        byte[] key = {7, -92};
        byte[] decodedPath = new byte[encryptedPath.length];
        for (int i = 0; i < encryptedPath.length; i++) {
            decodedPath[i] = (byte) (encryptedPath[i] ^ key[i % key.length]);
        }
        // The decoded path is appended to AppConstants.getBaseUrl.
        return AppConstants.getBaseUrl() + new String(decodedPath, StandardCharsets.UTF_8);
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] keyAppCode = {};
        // Numbers are turned into text with String.valueOf; for example, timestamp 1500 becomes
        // "1500". HashMap keeps one value per key, so calls that decode to the same name overwrite
        // each other in order.
        params.put(CosClient.decoderJ.decode(keyAppCode, new byte[0]), String.valueOf(this.appCode));
        params.put(CosClient.decoderJ.decode(new byte[0], new byte[0]), this.userKey);
        params.put(CosClient.decoderJ.decode(new byte[0], new byte[0]), this.userValue);
        params.put(CosClient.decoderJ.decode(new byte[0], new byte[0]), String.valueOf(this.timestamp));
        return ParamEncoder.encode(params);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
