/*
 * Builds the HTTP requests for social (SNS) sign-up, login, binding, profile and token checks,
 * email binding, and listing bound social accounts, each as a nested subclass of
 * ApiClient.BaseRequest. Every subclass fills the same four hooks: getUrl appends a path to
 * AppConstants.getBaseUrl(), getHeaders returns a key/value map or null, getSecret returns a
 * URL-encoded parameter string or null, and parseStatus hands the response body to the shared
 * parseCode. Each request that returns headers returns null from getSecret, and each request that
 * builds a secret string returns null from getHeaders. Most keys, paths and separators come from
 * xorDecode or ChatUtils.decoderE.decode calls, while a few are plain literals such as "token" and
 * "sns/list".
 */
package account;

import androidx.annotation.NonNull;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.account.social.presenter.util.SocialNameUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRequests {

    // SNS账号注册
    public static class SnsRegisterRequest extends ApiClient.BaseRequest {

        /**
         * The name, token and account values are read only by getSecret, which URL-encodes them
         * into the request string.
         */
        public String name = null;
        public String token = null;
        public SnsAccountBO account = null;

        /**
         * forAccessToken goes straight to the base class, and the callback is stored in the
         * inherited callback field.
         */
        public SnsRegisterRequest(
            boolean forAccessToken, // 是否需要 Access Token
            @NonNull String name,
            @NonNull String token,
            @NonNull SnsAccountBO account,
            @NonNull ResultCallback callback) { // 回调
            super(forAccessToken);

            this.name = name;
            this.token = token;
            this.account = account;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{57, 114});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        /**
         * Joins five segments, each made of a decoded prefix, a URL-encoded value and a decoded
         * suffix, with no suffix on the last one. The values go in this order: the SNS type name
         * from SocialNameUtil.decodeSnsName, openId, accessToken, name and token.
         * URLEncoder.encode does not accept null, so every one of these values must be set.
         */
        @Override
        public String getSecret() {
            StringBuilder builder = new StringBuilder();
            try {
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{72, -23}) +
                                URLEncoder.encode(SocialNameUtil.decodeSnsName( account.snsType ), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.openId, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.accessToken, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(name, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(token, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returns an empty string instead of the partly built one, so the caller never
                // receives a half-filled parameter set.
                return "";
            }
            // trim strips only leading and trailing whitespace, so the inner separators are kept.
            return builder.toString().trim();
        }
    }

    // SNS登录请求
    public static class SnsLoginRequest extends ApiClient.BaseRequest {

        public String openId = null;
        public String accessToken = null;

        public SnsLoginRequest(String openId, String accessToken, ResultCallback callback) { // 回调
            // Always passes false, so this request never asks the base class for an access token.
            super(false);

            this.openId = openId;
            this.accessToken = accessToken;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-74, -35});
        }

        @Override
        public Map<String, String> getHeaders() {
            // Sends three entries: the signed-in user's token from the UserManager singleton, then
            // the openId and accessToken given to the constructor.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
            dataMap.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), openId);
            dataMap.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), accessToken);

            return dataMap;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    // SNS账号绑定
    public static class SnsBindRequest extends ApiClient.BaseRequest {

        public String openId = null;

        public SnsBindRequest(String openId, ResultCallback callback) {
            // Like the login request, this is built with forAccessToken false, and the caller
            // supplies only the openId.
            super(false);

            this.openId = openId;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-94, 26});
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> dataMap = new HashMap<>();

            // The token comes from the current UserManager session, not from a profile passed in.
            dataMap.put(xorDecode(new byte[]{}, new byte[]{-7, 18}), UserManager.instance.getToken());

            dataMap.put(xorDecode(new byte[]{}, new byte[]{7, 37}), openId);

            return dataMap;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    // 绑定邮箱：提交邮箱和验证码
    public static class BindEmailRequest extends ApiClient.BaseRequest {

        /**
         * The address being bound, sent as the email header together with the verification code.
         */
        public String email;

        /**
         * The verification code for that email, sent as the code header.
         */
        public String code;

        public BindEmailRequest(String email, String code, ResultCallback callback) {
            super(false);

            this.email = email;

            this.code = code;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{});
        }

        @Override
        public Map<String, String> getHeaders() {
            // Uses plain header keys, and the token is read from UserManager each time getHeaders
            // runs, so it follows the current session.
            Map<String, String> dataMap = new HashMap<>();

            dataMap.put("token", UserManager.instance.getToken());

            dataMap.put("email", email);

            dataMap.put("code", code);

            return dataMap;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    /** Asks for a verification code to be mailed to the email that is being bound. */
    public static class SendEmailCodeRequest extends ApiClient.BaseRequest {

        public String email;

        public SendEmailCodeRequest(String email, ResultCallback callback) {
            super(false);

            this.email = email;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{});
        }

        @Override
        public Map<String, String> getHeaders() {
            // Same headers as BindEmailRequest without the code entry. BindEmailRequest is the one
            // that submits the code together with the email.
            Map<String, String> dataMap = new HashMap<>();

            dataMap.put("token", UserManager.instance.getToken());

            dataMap.put("email", email);

            return dataMap;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    // SNS账号资料
    public static class SnsProfileRequest extends ApiClient.BaseRequest {

        /**
         * The social account whose fields getSecret encodes, and the only constructor argument
         * besides the callback that is stored.
         */
        public SnsAccountBO account = null;

        public SnsProfileRequest(boolean forAccessToken, // 是否需要 Access Token
                                 @NonNull UserProfile profile, // 用户信息
                                 @NonNull SnsAccountBO account,
                                 @NonNull ResultCallback callback) { // 回调
            super(forAccessToken);

            this.account = account;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-1, 3});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getSecret() {
            StringBuilder builder = new StringBuilder();
            // Returns an empty string when there is no account, before any encoding. The check
            // covers only the account itself, not its fields, and each of those fields must be
            // non-null for URLEncoder.encode.
            if (account == null) return "";
            try {
                // Eight segments in this order: openId, unionId, SNS type name, nickname,
                // accessToken, avatarUrl, gender, expiresIn. Each has a decoded prefix and suffix,
                // except the last, which has no suffix.
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-128,108}) +
                                URLEncoder.encode(account.openId, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.unionId, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(SocialNameUtil.decodeSnsName( account.snsType ), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.nickname, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.accessToken, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.avatarUrl, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.gender, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) +
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                builder.append(
                        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) +
                                URLEncoder.encode(account.expiresIn,ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})) );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Drops anything already appended and returns an empty string, the same as the
                // register request does.
                return "";
            }
            return builder.toString().trim();
        }
    }

    /*
     * SNS账号令牌验证
     * */
    public static class SnsTokenRequest extends ApiClient.BaseRequest {

        /**
         * Holds the profile passed to the constructor, and getSecret reads only its token.
         */
        public UserProfile bindInfo = null;

        public SnsTokenRequest(boolean forAccessToken, // 是否需要 Access Token
                               @NonNull UserProfile profile, // 用户信息
                               @NonNull ResultCallback callback) { // 回调
            super(forAccessToken);

            this.bindInfo = profile;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-111, -36});
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getSecret() {
            StringBuilder builder = new StringBuilder();
            try {
                // Builds one decoded prefix followed by the URL-encoded bindInfo.token, then
                // copies the whole of it into builder.
                StringBuilder paramBuild = new StringBuilder();
                paramBuild.append(xorDecode(new byte[]{}, new byte[]{-20, 53}) );
                // The charset name for URL encoding also comes from xorDecode. If that charset is
                // not supported, the catch below makes getSecret return an empty string.
                paramBuild.append( URLEncoder.encode( bindInfo.token, xorDecode(new byte[]{}, new byte[]{99, -81}) ) );
                builder.append(paramBuild.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return builder.toString().trim();
        }
    }

    // SNS账号列表：当前用户绑定的社交账号
    public static class SnsListRequest extends ApiClient.BaseRequest {

        public UserProfile profile = null;

        public SnsListRequest(boolean forAccessToken, @NonNull UserProfile profile, @NonNull ResultCallback callback) {
            super(forAccessToken);

            this.profile = profile;

            this.callback = callback;
        }

        @Override
        public int parseStatus(String content) {
            return parseCode(content);
        }

        @Override
        public String getUrl() {
            // The path is a plain literal here, unlike the other requests.
            return AppConstants.getBaseUrl() + "sns/list";
        }

        @Override
        public Map<String, String> getHeaders() {
            // Takes the token and uid from the profile passed in, not from UserManager, so the
            // list is fetched for that profile's user.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("token", profile.token);
            dataMap.put("uid", profile.userId);
            return dataMap;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    /**
     * Maps a JSON response body to a status: 1 when the field it reads holds 200, and 2 otherwise.
     * Every parseStatus in this class returns this value directly. The class-level lock makes
     * callers run one at a time.
     */
    public static int parseCode(String content) {
        synchronized (AccountRequests.class) {
            try {
                JSONObject object = new JSONObject(content);
                byte[] data = {};
                byte[] key = {48, 71};
                int j = 0;
                // XORs positions 0 to 5 with the two key bytes in turn, and j returns to 0 when it
                // reaches 2. For example, i = 2 uses key[0] = 48 and i = 3 uses key[1] = 71.
                for (int i = 0; i < 6; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // The field is read as a string and then parsed as an int, so "200" gives 1 and
                // "404" gives 2.
                return (Integer.parseInt(object.getString(new String(data, StandardCharsets.UTF_8))) == 200)? 1 : 2;
            } catch (JSONException e) {
                // Malformed JSON or a missing field falls through to the return of 2 below.
                e.printStackTrace();
            }

            return 2;
        }
    }

    // 以循环密钥异或解码字节，并按 UTF-8 转为字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes data in place, so the caller's array holds the decoded bytes afterwards. j
        // returns to 0 at key.length: with a two-byte key, data[2] is XORed with key[0] again. The
        // key must be non-empty whenever data is non-empty.
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
