/*
 * Builds a signed login request on top of ApiClient.BaseRequest and turns its JSON reply into a
 * status code and a LoginInfo. The constructor uses loginType to decide whether the caller's key
 * or the token held by UserManager.instance becomes userKey, and fills the other token fields to
 * match. getSecret later puts those fields and apiVersion into a map and encodes the map as a
 * query string. getUrl appends a path to AppConstants.getBaseUrl(). parseStatus reads a numeric
 * field, accepts only 200, and stores the parsed inner object in tag.
 */
package api;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求类
 */
public class LoginRequest extends ApiClient.BaseRequest {

    /**
     * Set to 5001 first in the constructor and then overwritten by the apiVersion argument, so the
     * argument always wins.
     */
    public int apiVersion;
    public String accessToken;
    public String userKey;
    public String sessionToken;
    public String signingSecret;

    public LoginRequest(String userKey, String sessionToken, int loginType, int apiVersion, ResultCallback callback) {
        super(true);
        this.apiVersion = 5001;
        // For loginType 0, the caller's userKey is kept, and accessToken and sessionToken both
        // come from the stored token. For any other value the roles swap: the stored token becomes
        // userKey, and the caller's userKey becomes both accessToken and sessionToken.
        if (loginType == 0) {
            this.userKey = userKey;
            this.accessToken = UserManager.instance.getToken();
            this.sessionToken = accessToken;
        } else {
            this.userKey = UserManager.instance.getToken();
            this.accessToken = userKey;
            this.sessionToken = userKey;
        }
        // Inside the constructor, sessionToken names the parameter rather than the field, so
        // signingSecret takes the caller's sessionToken argument in both branches.
        this.signingSecret = sessionToken;
        this.apiVersion = apiVersion;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String status) {
        //解析响应登录信息并返回状态
        if (TextUtils.isEmpty(status)) {
            // 2 is the failure status and 1 the success status; a null or empty reply fails
            // without any parsing.
            return 2;
        }
        try {
            // The field name is rebuilt by XOR-ing each byte with the two-byte key. The key index
            // restarts at 0 when it reaches the key length, so the bytes use key[0], key[1],
            // key[0], and so on.
            JSONObject jsonObject = new JSONObject(status);
            byte[] data = {};
            byte[] key = {-78, -110};

            int keyPos = 0;
            for (int index = 0; index < data.length; index++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyPos]);
            }
            // optInt gives 0 when the field is missing or not numeric, and that case falls into
            // the failure branch.
            int i = jsonObject.optInt(new String(data,StandardCharsets.UTF_8));
            if (i == 200) {
                byte[] bytes = {};
                byte[] mask = {-28, 95};

                int maskPos = 0;
                for (int index = 0; index < bytes.length; index++, maskPos++) {
                    if (maskPos >= mask.length) {
                        maskPos = 0;
                    }
                    bytes[index] = (byte) (bytes[index] ^ mask[maskPos]);
                }

                // tag becomes null when the nested object is missing, because parseLoginInfo
                // returns null for null input, yet the status is still 1.
                this.tag = parseLoginInfo(jsonObject.optJSONObject(new String(bytes,StandardCharsets.UTF_8)));
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is printed and reported as failure rather than thrown to the caller.
            return 2;
        }
    }

    /**
     * Returns null for null input. Otherwise code is read with optInt, which gives 0 when the
     * field is absent, and message with optString, which gives its fallback when absent.
     */
    public final LoginInfo parseLoginInfo(JSONObject data) {
        if (data == null) {
            return null;
        }
        LoginInfo loginInfo = new LoginInfo();
        byte[] nameBytes = {};
        byte[] key = {69, 0};

        int keyPos = 0;
        for (int index = 0; index < nameBytes.length; index++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            nameBytes[index] = (byte) (nameBytes[index] ^ key[keyPos]);
        }
        loginInfo.code = data.optInt(new String(nameBytes,StandardCharsets.UTF_8));
        byte[] bytes = {};
        byte[] mask = {36, -87};

        int maskPos = 0;
        for (int index = 0; index < bytes.length; index++, maskPos++) {
            if (maskPos >= mask.length) {
                maskPos = 0;
            }
            bytes[index] = (byte) (bytes[index] ^ mask[maskPos]);
        }
        loginInfo.message = data.optString(new String(bytes,StandardCharsets.UTF_8));
        return loginInfo;

    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {60, 29};

        int keyPos = 0;
        for (int index = 0; index < data.length; index++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyPos]);
        }

        // The base URL comes first, followed by a path rebuilt with the same repeating-key XOR.
        String format = AppConstants.getBaseUrl() + new String(data,StandardCharsets.UTF_8);
        return format;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public String getSecret() {
        // Stores accessToken, userKey, sessionToken and signingSecret under names decoded by
        // Logger2.codec, and adds one constant pair. It then passes the map, apiVersion and a
        // decoded separator to ViewHelper.appendAndPut, and ParamEncoder.encode produces the
        // returned query.
        Map<String, String> stringStringMap = new HashMap<String, String>();
        byte[] data = {};
        XorCodec codec = Logger2.codec;
        stringStringMap.put(codec.decode(data,new byte[]{}),accessToken);
        stringStringMap.put(codec.decode(new byte[]{},new byte[]{}),userKey);
        stringStringMap.put(codec.decode(new byte[]{},new byte[]{}),sessionToken);
        stringStringMap.put(codec.decode(new byte[]{},new byte[]{}),signingSecret);
        stringStringMap.put(codec.decode(new byte[]{},new byte[]{}),codec.decode(new byte[]{},new byte[]{}));
        String separator = codec.decode(new byte[]{},new byte[]{});
        // The fresh StringBuilder is not kept, so the call matters here only for what it does to
        // stringStringMap.
        ViewHelper.appendAndPut(new StringBuilder(), apiVersion, "", stringStringMap, separator);
        String query = ParamEncoder.encode(stringStringMap);
        return query;
    }

    /**
     * Holds the code and message read by parseLoginInfo; after a 200 status it is stored in tag.
     */
    public static class LoginInfo {
        public int code;
        public String message;
    }
}
