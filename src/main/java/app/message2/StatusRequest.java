/*
 * Defines a request that sends a token, plus one extra fixed pair when withToken is set, to a path
 * under the base URL, and turns the JSON reply into a ResultInfo. getRequestUrl builds the address
 * and getSecret builds the encoded parameters. parseStatus reads the reply, hands it to
 * buildResult and stores the result in tag. It returns 1 when a result is stored and 2 for an
 * empty, malformed or non-numeric reply. Both constructors set signRequest, and getHeaders
 * supplies no map.
 */
package app.message2;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    /**
     * 用于承载解析后的结果信息
     */
    public static final class ResultInfo {
        /**
         * Numeric fields stay 0 when the reply omits them or gives an empty string, because
         * buildResult assigns only non-empty values.
         */
        public int status;
        public int subStatus;
        public String message;
        public int level;
        /**
         * buildResult sets at most one of these three flags, for codes 801, 9003 and 9004 in that
         * order, and such a result carries no other data.
         */
        public boolean isLoginRequired = false;
        public boolean isBindRequired = false;
        public boolean isBanned = false;

        /**
         * 获取信息字符串表示
         * @return 包含所有字段信息的字符串
         */
        @Override
        public String toString() {
            // Joins labels from CryptoTables.codec with each field in declaration order; message
            // is followed by a quote, and the text ends with a closing brace.
            byte[] bs = {};
            XorCodec codec = CryptoTables.codec;
            return codec.decode(bs, new byte[]{})
                    + status
                    + codec.decode(new byte[]{}, new byte[]{})
                    + subStatus
                    + codec.decode(new byte[]{}, new byte[]{})
                    + message
                    + '\''
                    + codec.decode(new byte[]{}, new byte[]{})
                    + level
                    + codec.decode(new byte[]{}, new byte[]{})
                    + isLoginRequired
                    + codec.decode(new byte[]{}, new byte[]{})
                    + isBindRequired
                    + codec.decode(new byte[]{}, new byte[]{})
                    + isBanned
                    + '}';
        }
    }

    public String token;
    public boolean withToken;

    /**
     * 构造函数
     * @param token 参数值
     * @param callback 回调
     */
    public StatusRequest(String token, ResultCallback callback) {
        // This constructor leaves withToken false, so getSecret sends only the token.
        super(true);
        this.token = token;
        this.callback = callback;
        signRequest = true;
    }

    /**
     * 构造函数
     * @param token 参数值
     * @param withToken 是否附加额外参数
     * @param callback 回调
     */
    public StatusRequest(String token, boolean withToken, ResultCallback callback) {
        super(true);
        this.token = token;
        this.withToken = withToken;
        this.callback = callback;
        signRequest = true;
    }

    /**
     * 解析响应状态
     * @param jsonStr 返回的JSON字符串
     * @return 状态码
     */
    @Override
    public int parseStatus(String jsonStr) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        // Null or empty text fails at once with 2, before any parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // optString yields an empty string for an absent field, so a missing code makes
                // Integer.valueOf throw NumberFormatException, and the method then returns 2.
                int code = Integer.valueOf(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
                // Codes 801, 9003 and 9004 need no payload and are built from the code alone. Any
                // other code needs a nested object, and getJSONObject throws JSONException when
                // that object is absent, which also ends in 2. Example: code 9003 gives a
                // ResultInfo whose only set field is isBindRequired.
                ResultInfo info = code == 801
                        ? buildResult(null, code) : (code == 9003
                        ? buildResult(null, code) : (code == 9004
                        ? buildResult(null, code) : buildResult(jsonObj.getJSONObject(codec.decode(new byte[]{}, new byte[]{})),
                        code)));
                // tag holds the ResultInfo that goes with status 1.
                if (info != null) {
                    tag = info;
                    return 1;
                }
            } catch (JSONException e) {
                byte[] bs1 = {};
                byte[] key = {88, -126};
                int length = bs1.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    bs1[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(bs1, StandardCharsets.UTF_8);
                e.toString();
            } catch (NumberFormatException e) {
                byte[] bs1 = {};
                byte[] key = {22, 113};
                int length = bs1.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    bs1[i] ^= key[j];
                    i++;
                    j++;
                }
                new String(bs1, StandardCharsets.UTF_8);
                e.toString();
            }
            // Reached after either caught exception.
            return 2;
        }
    }

    /**
     * 构建结果信息
     * @param json 返回的JSON对象
     * @param code 状态码
     * @return 结果信息
     */
    public final ResultInfo buildResult(JSONObject json, int code) {
        ResultInfo info;
        // The three special codes are checked before json, so they succeed even with a null
        // object. Any other code with null json gives null, which parseStatus does not store.
        if (code == 801) {
            info = new ResultInfo();
            info.isLoginRequired = true;
            return info;
        }
        if (code == 9003) {
            info = new ResultInfo();
            info.isBindRequired = true;
            return info;
        }
        if (code == 9004) {
            info = new ResultInfo();
            info.isBanned = true;
            return info;
        }
        if (json == null) {
            return null;
        }
        info = new ResultInfo();
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        info.message = json.optString(codec.decode(bs, new byte[]{}));
        String status = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        String subStatus = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        String level = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        // Each numeric field is converted only when it is non-empty. A non-numeric value such as
        // "abc" throws NumberFormatException, which parseStatus catches and turns into 2.
        if (!TextUtils.isEmpty(status)) {
            info.status = Integer.valueOf(status);
        }
        if (!TextUtils.isEmpty(subStatus)) {
            info.subStatus = Integer.valueOf(subStatus);
        }
        if (!TextUtils.isEmpty(level)) {
            info.level = Integer.valueOf(level);
        }
        return info;
    }

    /**
     * 获取请求端点地址
     * @return 完整的请求URL
     */
    @Override
    public String getRequestUrl() {
        // Appends to the base URL a path made by XORing each byte of bs with key. The key index j
        // wraps to 0 after the last key byte, so the two key bytes repeat. The result is read as
        // UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {12, 91};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取编码后的请求参数
     * @return 编码后的参数
     */
    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        // The token is put into the map even when it is null; withToken adds one fixed key-value
        // pair before ParamEncoder encodes the map.
        map.put(codec.decode(bs, new byte[]{}), token);
        if (withToken) {
            String flagKey = codec.decode(new byte[]{}, new byte[]{});
            String flagValue = codec.decode(new byte[]{}, new byte[]{});
            map.put(flagKey, flagValue);
        }
        return ParamEncoder.encode(map);
    }

    /**
     * 此请求不使用
     * @return null
     */
    @Override
    public Map<String, String> getHeaders() {
        // Unlike ReportRequest, which puts its parameters in getHeaders, this request carries them
        // in getSecret and returns no header map.
        return null;
    }
}
