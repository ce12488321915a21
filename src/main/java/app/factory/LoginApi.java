/*
 * Builds and parses the login-related HTTP requests, each a BaseRequest subclass that supplies an
 * endpoint from AppConstants.getBaseUrl(), a request body through getSecret, and a parseStatus
 * that turns the raw response into a status code. LoginRequest sends the profile fields and, on
 * success, stores the returned session token in ApiClient and leaves a LoginResult2 in tag for the
 * caller. TokenRequest, CodeRequest and SecondaryLoginRequest reuse the same pattern with other
 * endpoints and bodies. Endpoint paths and JSON keys are produced at run time by xorDecode or the
 * shared XorCodec.
 */
package app.factory;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.session.UserProfile;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util4.BitFormatter;

import com.beldetia.live.utils.CommonsSDK;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于请求登录相关接口
 */
public class LoginApi {

    public static final int DEFAULT_VALUE = 0;

    // 以循环密钥逐字节异或，再按 UTF-8 还原为字符串
    private static String xorDecode(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key index k wraps to 0 once it reaches the key length, so the key repeats across the
        // data: with 5 data bytes and a 2-byte key, the key indices used are 0,1,0,1,0.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // XORs in place, so the caller's array is changed and is not reusable as input
            // afterwards.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Result handed to the caller through the request's tag after a successful
     * LoginRequest.parseStatus; code starts at -1 but is always overwritten there with the
     * response's logpass value (0 when absent).
     */
    public static final class LoginResult2 {
        public UserProfile info;
        public int code = -1;

    }

    /**
     * 登录
     */
    public static class LoginRequest extends BaseRequest {

        public UserProfile loginInfo = null;
        /**
         * When true, parseStatus takes the user from UserManager instead of building one from the
         * response JSON.
         */
        public boolean useCachedInfo;

        /**
         * A null callback is replaced by a NoOpCallback, so callback is never null for this
         * request; super(true) is passed unconditionally.
         */
        public LoginRequest(UserProfile profile, boolean useCachedInfo, ResultCallback callback) {
            super(true);
            this.loginInfo = profile;
            this.useCachedInfo = useCachedInfo;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }


        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{90, -51});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        /**
         * Builds the request body by appending a decoded prefix followed by a URL-encoded value
         * for each field. It also writes back into loginInfo: the login type is remapped and null
         * hometown or coverUrl become empty strings, so the profile is changed by calling this.
         */
        @Override
        public String getSecret() {
            UserProfile profile = this.loginInfo;
            StringBuilder sb = new StringBuilder();
            XorCodec codec = ViewUtils.codec;
            sb.append(codec.decode(new byte[]{}, new byte[]{}));
            if (profile != null && !TextUtils.isEmpty(profile.extraParam)) {
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.extraParam));
            }
            // Third-party logins send account, access token and token secret; every other type
            // sends only the account.
            if (profile.loginType.isThirdParty) {
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.account));
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.accessToken));
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.tokenSecret));
            } else {
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.account));
            }
            String sessionId = UserManager.tokenPrefix;
            // The session's secondary value is added only when LoginManager2 has a current
            // session.
            LoginManager2.SessionInfo info = LoginManager2.instance.getSession();
            if (info != null) {
                sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(info.secondary));
            }
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.deviceId));

            // Nickname and avatar carry real values only for third-party logins; other types still
            // send the field, with an empty value.
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.loginType.isThirdParty ? profile.nickname : ""));
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.loginType.isThirdParty ? profile.avatar : ""));

            int value = DEFAULT_VALUE;
            // Codes 106 and 107 become 104, and 109 becomes 108; the factory maps these to phone
            // register/verification and email register, so the server receives the matching login
            // code. The change persists on the profile.
            if (profile.loginType.value == 107 || profile.loginType.value == 106) {
                profile.loginType.value = 104;
            }
            if (profile.loginType.value == 109) {
                profile.loginType.value = 108;
            }
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.loginType.value + ""));
            sb.append(BitFormatter.append(new StringBuilder()
                            .append(codec.decode(new byte[]{}, new byte[]{})), profile.gender, sb)
                            .append(codec.decode(new byte[]{}, new byte[]{})).append(profile.age).toString())
                    .append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.roomDesc))
                    .append(codec.decode(new byte[]{}, new byte[]{}));
            // URLEncoder.encode throws on null, so a missing hometown is sent as an empty value
            // instead.
            if (profile.hometown == null) {
                profile.hometown = "";
            }
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.hometown));

            // Normalized because string concatenation with a null coverUrl would send the literal
            // text "null" after coverHost.
            if (profile.coverUrl == null) {
                profile.coverUrl = "";
            }
            sb.append(codec.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(profile.coverHost + profile.coverUrl));
            return sb.append(TextBuilder.concat(codec, new byte[]{}, new byte[]{},
                    new StringBuilder(), "")).toString();
        }

        /**
         * Returns 2 on any failure and 1 on success; the raw response is logged together with the
         * URL before parsing.
         */
        @Override
        public int parseStatus(String str) {
            boolean isRegRet = false;
            XorCodec codec = ViewUtils.codec;
            FileLogger.logEvent("", TextBuilder.concat(codec, new byte[]{}, new byte[]{},
                    new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(getUrl()), str));
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // Success requires the status field to equal 200; only then is the session
                    // token read from a nested object and stored in ApiClient.
                    isRegRet = (jSONObject.getInt(codec.decode(new byte[]{}, new byte[]{})) == 200);
                    if (isRegRet) {
                        //设置token的值
                        String sessionKey = jSONObject
                                .getJSONObject(codec.decode(new byte[]{}, new byte[]{}))
                                .getString(codec.decode(new byte[]{}, new byte[]{}));
                        ApiClient.instance.setToken(sessionKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isRegRet = false;
                }
            }
            // On failure an event is tracked and 2 is returned without setting tag.
            if (!isRegRet) {

                track(xorDecode(new byte[]{}, new byte[]{-19, 91}));
                return 2;
            }

            String verfyURL = getUrl();
            String actualURL = AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{98, 1});

            // Because getUrl is overridable, subclasses such as SecondaryLoginRequest change which
            // of these endpoint-specific branches run.
            if (verfyURL.equals(actualURL)) {
                UserProfile.logTag = str;
            }
            UserProfile userInfo = null;
            if (this.useCachedInfo) {
                userInfo = UserManager.instance.getCurrentUser();
            } else {
                userInfo = UserProfile.fromJson(str, 3);
            }

            // optInt yields 0 when the field is missing; this value becomes LoginResult2.code.
            int logpass = 0;
            try {
                logpass = new JSONObject(str).optInt(xorDecode(new byte[]{}, new byte[]{36, -12}));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String registerURL = getUrl();
            String actualURL2 = AppConstants.getBaseUrl() + codec.decode(new byte[]{}, new byte[]{});

            // Birthday is read from a nested object only for this endpoint; a JSON error leaves it
            // as an empty string.
            if (registerURL.equals(actualURL2)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    jsonObject = jsonObject.getJSONObject(codec.decode(new byte[]{}, new byte[]{}))
                            .getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    userInfo.birthday = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                } catch (JSONException e) {
                    e.printStackTrace();
                    userInfo.birthday = "";
                }
            }

            try {
                JSONObject jSONObject = new JSONObject(str);
                jSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{-113, 34}));
                int type = jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                // A type of 1 clears the device id in ApiClient and sets the device-reset
                // preference flag, then logs the event.
                if (type == 1) {
                    ApiClient.instance.setDeviceId("");
                    Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_DEVICE_RESET, true);
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Falls back to the profile that was sent when neither the cache nor the response
            // produced a user.
            if (userInfo == null) {
                userInfo = this.loginInfo;
            }
            LoginResult2 result = new LoginResult2();
            result.info = userInfo;
            result.code = logpass;
            // The caller reads the LoginResult2 from tag once 1 is returned.
            tag = result;
            return 1;
        }
    }

    /**
     * Sends a single payload value, packed by ParamEncoder under one decoded key.
     */
    public static class TokenRequest extends BaseRequest {
        public String payload;

        public TokenRequest(String str, boolean flag, ResultCallback callback) {
            super(flag);
            this.payload = str;
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = new NoOpCallback(this);
            }

        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{41, 69});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String buildUrl() {
            // replaceFirst treats its first argument as a regular expression and removes only the
            // first match from the URL built by the base class.
            return super.buildUrl().replaceFirst(xorDecode(new byte[]{}, new byte[]{-104, 94}), "");
        }

        @Override
        public int parseStatus(String str) {
            // Returns -1 when the JSON cannot be parsed, otherwise 1 for a status of 200 and 2 for
            // anything else; the status is read as a string and converted with Integer.parseInt.
            int status;
            try {
                JSONObject jSONObject = new JSONObject(str);
                status = Integer.parseInt(jSONObject.optString(xorDecode(new byte[]{}, new byte[]{106, -36})));
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
            return status == 200 ? 1 : 2;
        }

        @Override
        public String getSecret() {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(xorDecode(new byte[]{}, new byte[]{114, -15}), this.payload);
            return ParamEncoder.encode(hashMap);
        }
    }

    public static class CodeRequest extends BaseRequest {

        /**
         * Unlike the other requests, the callback is stored as given, with no NoOpCallback
         * substitute for null.
         */
        public CodeRequest(boolean flag, ResultCallback callback) {
            super(flag);
            this.callback = callback;
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{91, 52});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public int parseStatus(String str) {
            // The parsed status is returned as is rather than mapped to 1 or 2; -1 stays when the
            // JSON is malformed.
            int status = -1;
            try {
                JSONObject jSONObject = new JSONObject(str);
                status = Integer.parseInt(jSONObject.getString(xorDecode(new byte[]{}, new byte[]{-21, -23})));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        public String getSecret() {
            // Body is a decoded prefix followed by the value returned by CommonsSDK.m().
            return xorDecode(new byte[]{}, new byte[]{33, 106}) + CommonsSDK.m();
        }
    }

    /**
     * Shares LoginRequest's body and response handling; only the endpoint differs, which also
     * changes the URL comparisons inside parseStatus.
     */
    public static class SecondaryLoginRequest extends LoginRequest {
        public SecondaryLoginRequest(UserProfile profile, boolean useCachedInfo, ResultCallback callback) {
            super(profile, useCachedInfo, callback);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-112, -88});
        }
    }


}
