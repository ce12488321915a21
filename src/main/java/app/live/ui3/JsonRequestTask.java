/*
 * Request that sends a user id and token as headers to a path under the base URL, and stores the
 * reply in tag after parsing it as a JSONObject. parseStatus reports 1 when the text parses and 2
 * when it is empty or not valid JSON. The callback field is set to a NoOpCallback built around
 * this request.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// JsonRequestTask - JSON请求任务类
public class JsonRequestTask extends ApiClient.BaseRequest {
    public String userId;
    public String token;
    
    public JsonRequestTask(String userId, String token, ResultCallback resultCallback) {
        super(false);
        this.userId = userId;
        this.token = token;
        this.callback = new NoOpCallback(this);
    }
    
    @Override
    public int parseStatus(String response) {
        JSONObject jsonObject = null;
        // Starts at success; only the empty-text and parse-failure branches lower it to 2.
        int result = 1; // 成功状态
        
        if (!TextUtils.isEmpty(response)) {
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                result = 2; // 失败状态
            }
        } else {
            result = 2; // 失败状态
        }
        
        // tag is written on every call: the parsed object on success and null on failure, so a
        // stale object never survives a failed parse.
        tag = jsonObject;
        return result;
    }
    
    @Override
    public String getUrl() {
        // The URL is the base URL plus a path whose bytes are combined with a repeating two-byte
        // key.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encryptedPath = new byte[]{};
        byte[] pathKey = new byte[]{48, 54};
        
        // 内联XOR解密
        for (int i = 0; i < encryptedPath.length; i++) {
            encryptedPath[i] ^= pathKey[i % pathKey.length];
        }
        return builder.append(new String(encryptedPath, StandardCharsets.UTF_8)).toString();
    }
    
    @Override
    public Map<String, String> getHeaders() {
        // Two headers are added, the user id and the token, each under a key built the same way as
        // the path.
        HashMap<String, String> headers = new HashMap<>();
        byte[] encryptedChecksum = new byte[]{};
        byte[] key = new byte[]{50, 3};
        
        // 内联XOR解密
        for (int i = 0; i < encryptedChecksum.length; i++) {
            encryptedChecksum[i] ^= key[i % key.length];
        }
        String userIdKey = new String(encryptedChecksum, StandardCharsets.UTF_8);
        headers.put(userIdKey, userId);
        
        byte[] encryptedChecksum2 = new byte[]{};
        byte[] key2 = new byte[]{-42, -51};
        for (int i = 0; i < encryptedChecksum2.length; i++) {
            encryptedChecksum2[i] ^= key2[i % key2.length];
        }
        String tokenKey = new String(encryptedChecksum2, StandardCharsets.UTF_8);
        headers.put(tokenKey, token);
        
        return headers;
    }
    
    @Override
    public String getSecret() {
        return null;
    }
}
