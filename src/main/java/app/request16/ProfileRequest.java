/*
 * Looks up profile data for a given token and signs the request with both that token and the
 * logged-in user's token. getSecret encodes the two into a parameter string through ParamEncoder,
 * and no headers are sent. parseStatus reads the status field, and on 200 wraps the profile object
 * in a PkRecordSource, stores it in tag and returns 1. Every other outcome returns 2.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.share3.AppConstants;
import theme.PkRecordSource;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest
        extends ApiClient.BaseRequest {
    public String token;
    
    /**
     * The token passed here is the one being looked up. The caller's own token is read later in
     * getSecret, so the session token current at send time is the one used.
     */
    public ProfileRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
        this.signRequest = true;
    }
    
    @Override
    public String getPath() {
        StringBuilder path = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {21, 47};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length)
                k = 0;
            pathBytes[i] ^= pathKey[k];
        }
        return path.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<String, String>();
        byte[] ownTokenName = {};
        byte[] ownTokenKey = {122, -96};
        for (int i = 0, k = 0; i < ownTokenName.length; i++, k++) {
            if (k >= ownTokenKey.length)
                k = 0;
            ownTokenName[i] ^= ownTokenKey[k];
        }
        // UserManager.instance is dereferenced directly, so it must be initialised before
        // getSecret runs.
        map.put(new String(ownTokenName, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] tokenName = {};
        byte[] tokenKey = {-27, -87};
        for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
            if (k >= tokenKey.length)
                k = 0;
            tokenName[i] ^= tokenKey[k];
        }
        map.put(new String(tokenName, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(map);
    }
    
    
    /**
     * Returns null because both tokens travel in the encoded secret, not in headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    
    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2;
        try {
            JSONObject jsonObject = new JSONObject(result);
            PkRecordSource source = null;
            byte[] statusName = {};
            byte[] statusKey = {-9, -125};
            for (int i = 0, k = 0; i < statusName.length; i++, k++) {
                if (k >= statusKey.length)
                    k = 0;
                statusName[i] ^= statusKey[k];
            }
            // optInt returns 0 for a missing or non-numeric field, so only an explicit 200 counts
            // as success.
            int status = jsonObject.optInt(new String(statusName, StandardCharsets.UTF_8));
            if (status == 200) {
                byte[] profileName = {};
                byte[] profileKey = {35, 3};
                for (int i = 0, k = 0; i < profileName.length; i++, k++) {
                    if (k >= profileKey.length)
                        k = 0;
                    profileName[i] ^= profileKey[k];
                }
                // optJSONObject returns null when the field is absent. That null goes to
                // PkRecordSource unchanged, so its constructor decides what an absent profile
                // means.
                JSONObject profileInfo = jsonObject.optJSONObject(new String(profileName, StandardCharsets.UTF_8));
                source = new PkRecordSource(profileInfo);
                tag = source;
                return 1;
            }
            
        } catch (JSONException e) {
            // The decoded tag string and e.toString() are computed but their values are discarded.
            // A parse error therefore prints nothing and falls through to return 2.
            byte[] logTag = {};
            byte[] logTagKey = {109, -113};
            for (int i = 0, k = 0; i < logTag.length; i++, k++) {
                if (k >= logTagKey.length)
                    k = 0;
                logTag[i] ^= logTagKey[k];
            }
            new String(logTag, StandardCharsets.UTF_8);
            e.toString();
        }
        // Reached both for a status other than 200 and after a JSON error.
        return 2;
    }
    
    
}
