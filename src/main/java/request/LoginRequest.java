/*
 * Sends a username and password and reads back a login outcome. getUrl picks the base URL by the
 * DebugFlags switch and appends an XOR-decoded path. getSecret XOR-decodes two parameter names and
 * maps them to the credentials before encoding. parseStatus parses the reply with org.json, and on
 * a 200 status with a data object it stores a LoginResult2 in tag.
 */
package request;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.checklist.UrlConfig;
import app.dialog15.DebugFlags;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.crypto.Strings;
import app.util.CryptoTables;
import config.Constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiClient.BaseRequest {

    public String username;
    public String password;

    public LoginRequest(String username, String password, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        int defaultFlag = Constants.DEFAULT_FLAG;
        // When DebugFlags.enabled is false the base URL comes from UrlConfig; when it is true, the
        // base URL comes from AppConstants.
        String baseUrl = !DebugFlags.enabled
                ? UrlConfig.getUrl()
                : AppConstants.getBaseUrl();
        // 以循环密钥异或解码接口路径
        byte[] path = {};
        byte[] mask = {46, 98};
        int pos = 0;
        int maskPos = 0;
        // XORs the 17 path bytes with the two-byte mask in turn, so even indexes use mask[0] and
        // odd indexes use mask[1].
        while (pos < 17) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            path[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(path, charset);
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        // 以循环密钥异或解码参数名
        byte[] usernameKey = {};
        byte[] mask = {-109, 30};
        int length = usernameKey.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // This loop runs over the key's own length and wraps on mask.length, so it works for any
        // key or mask size. With a mask of length 2, byte 3 uses mask[1].
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            usernameKey[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        params.put(new String(usernameKey, charset), username);
        byte[] passwordKey = {};
        byte[] mask2 = {65, 71};
        int length2 = passwordKey.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < length2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            passwordKey[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The second name is decoded with its own mask before it is mapped to the password. Both
        // entries then go to ParamEncoder.encode.
        params.put(new String(passwordKey, charset1), password);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) return 2;
        
        try {
            // Malformed JSON throws JSONException here; the exception is printed and the method
            // ends in the final return 2.
            JSONObject rootObj = new JSONObject(data);
            byte[] bs = {};
            byte[] mask = {41, -101};
            Strings decoder = CryptoTables.decoder;
            if (rootObj.optInt(decoder.decode(bs, mask)) == 200) {
                JSONObject dataObj = rootObj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dataObj != null) {
                    LoginResult2 loginResult = new LoginResult2();
                    
                    int status = dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    // success is true only for a status of 0. Because optInt returns 0 for a
                    // missing key, an absent status field also counts as success.
                    loginResult.success = status == 0;
                    int errCode = dataObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    loginResult.code = errCode;

                    tag = loginResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Holds the parsed login outcome: the success flag and the error code exactly as read.
     */
    public static class LoginResult2 {
        public boolean success;
        public int code;
    }
}
