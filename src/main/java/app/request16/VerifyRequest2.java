/*
 * Checks a session token and device id. getSecret encodes both into the request secret through
 * ParamEncoder, and no headers are sent. parseStatus compares the reply's status field as a string
 * against an expected value decoded at call time. It returns 1 only on an exact match and 2
 * otherwise, and sets no tag.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest2
        extends ApiClient.BaseRequest {
    public String sessionToken;
    public String deviceId;
    
    /**
     * Takes no callback, so callback keeps whatever value the base class gives it.
     */
    public VerifyRequest2(String sessionToken, String deviceId) {
        super(true);
        this.sessionToken = sessionToken;
        this.deviceId = deviceId;
        this.signRequest = true;
    }
    
    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {28, -72};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length)
                k = 0;
            pathBytes[i] ^= pathKey[k];
        }
        return path.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public String getSecret() {
        // A null sessionToken or deviceId is stored as a null map value; ParamEncoder decides how
        // such values are written.
        Map<String, String> map = new HashMap<String, String>();
        byte[] sessionTokenName = {};
        byte[] sessionTokenKey = {-61, -115};
        for (int i = 0, k = 0; i < sessionTokenName.length; i++, k++) {
            if (k >= sessionTokenKey.length)
                k = 0;
            sessionTokenName[i] ^= sessionTokenKey[k];
        }
        map.put(new String(sessionTokenName, StandardCharsets.UTF_8), sessionToken);
        byte[] deviceIdName = {};
        byte[] deviceIdKey = {43, 88};
        for (int i = 0, k = 0; i < deviceIdName.length; i++, k++) {
            if (k >= deviceIdKey.length)
                k = 0;
            deviceIdName[i] ^= deviceIdKey[k];
        }
        map.put(new String(deviceIdName, StandardCharsets.UTF_8), deviceId);
        return ParamEncoder.encode(map);
    }
    
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    
    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2; // result is null or length is 0
        try {
            JSONObject jsonObject = new JSONObject(result);
            byte[] statusName = {};
            byte[] statusKey = {-27, -102};
            for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                if (k >= statusKey.length)
                    k = 0;
                statusName[i] ^= statusKey[k];
            }
            // optString returns "" rather than null for a missing field, so the equals call below
            // cannot hit a null status.
            String status = jsonObject.optString(new String(statusName, StandardCharsets.UTF_8));
            // The expected value is decoded the same way, into a fresh array on each call.
            byte[] expected = {};
            byte[] expectedKey = {-24, -36};
            for (int i = 0, k = 0; i < expected.length; i++, k++) {
                if (k >= expectedKey.length)
                    k = 0;
                expected[i] ^= expectedKey[k];
            }
            // The comparison is exact and case-sensitive; a status that differs only in letter
            // case yields 2.
            if (status.equals(new String(expected, StandardCharsets.UTF_8)))
                return 1;
        } catch (JSONException e) {
            // A JSON error is printed and falls through to the failure result.
            e.printStackTrace();
        }
        // Covers a status mismatch and a parse error alike.
        return 2;
    }
    
    
}
