/*
 * Checks status with the token and userId sent as headers and no secret. parseStatus reduces the
 * reply to 1 when the status field is 200 and to 2 otherwise, and never sets tag.
 */
package app.request16;

import android.text.TextUtils;

import app.session.ApiClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest
        extends ApiClient.BaseRequest {
    public String token;
    public String userId;
    
    /**
     * The token comes before userId here, the reverse of ItemListRequest's constructor; passing
     * them in the wrong order sends each value under the other's header name.
     */
    public StatusRequest(String token, String userId
            , ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.token = token;
        this.userId = userId;
        this.signRequest = true;
        
    }
    
    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {114, -119};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length)
                k = 0;
            pathBytes[i] ^= pathKey[k];
        }
        return path.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public String getSecret() {
        return null;
    }
    
    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call. Each header name is decoded by XORing its bytes with
        // a cycling two-byte key.
        Map<String, String> map = new HashMap<String, String>();
        byte[] tokenName = {};
        byte[] tokenKey = {56, -8};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length)
                k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        map.put(new String(tokenName, StandardCharsets.UTF_8), token);
        byte[] userIdName = {};
        byte[] userIdKey = {53, 126};
        for (int i = 0, k = 0; i < userIdName.length; i++, k++) {
            if (k >= userIdKey.length)
                k = 0;
            userIdName[i] ^= userIdKey[k];
        }
        map.put(new String(userIdName, StandardCharsets.UTF_8), userId);
        
        return map;
    }
    
    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2;
        // status is declared outside the try and the catch returns early, so status is definitely
        // assigned when the comparison runs.
        int status;
        try {
            JSONObject jsonObject = new JSONObject(result);
            byte[] statusName = {};
            byte[] statusKey = {-70, -51};
            for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                if (k >= statusKey.length)
                    k = 0;
                statusName[i] ^= statusKey[k];
            }
            status = jsonObject.optInt(new String(statusName, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // A status of 200 gives 1. A status of 500, or a missing field (optInt gives 0), gives 2.
        if (status == 200)
            return 1;
        return 2;
    }
    
}
