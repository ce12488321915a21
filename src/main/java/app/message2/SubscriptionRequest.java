/*
 * Fetches subscription details for a token, parses them into a SubscriptionInfo and stores it in
 * tag. It can be given a ResultCallback directly, or built with a Handler and driven through load
 * or execute. Those methods set the token, wrap the caller's callback so each result is posted
 * onto that handler, and send the request through HttpManager. parseStatus reads a nested object
 * from the reply, treats code 9002 as a fixed result and otherwise delegates to buildInfo. token
 * and callback are fields of the object, so each load call replaces the ones before it.
 */
package app.message2;

import android.os.Handler;
import android.text.TextUtils;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;

import message.RequestHelper;

import app.session.ApiClient;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

import app.share3.AppConstants;

import app.data.Product;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionRequest extends ApiClient.BaseRequest {

    /**
     * 承载订阅响应信息
     */
    public static final class SubscriptionInfo {
        public String name;
        public int rank;
        public String avatarUrl;
        public int status;
        public int count;
        public boolean isEnabled;
        public Product config;
        public int subType;
        public AnchorSubGearInfo gearInfo;
        public boolean isVip;

        /**
         * 获取信息字符串表示
         * @return 包含部分字段信息的字符串
         */
        @Override
        public String toString() {
            // Prints only name, rank, avatarUrl and status, each followed by a quote.
            byte[] bs = {};
            XorCodec codec = CryptoTables.codec;
            return codec.decode(bs, new byte[]{})
                    + name
                    + '\''
                    + codec.decode(new byte[]{}, new byte[]{})
                    + rank
                    + '\''
                    + codec.decode(new byte[]{}, new byte[]{})
                    + avatarUrl
                    + '\''
                    + codec.decode(new byte[]{}, new byte[]{})
                    + status
                    + '\''
                    + '}';
        }
    }

    public String token;
    public boolean withToken;

    /**
     * 构造函数
     *
     * @param token     参数值
     * @param withToken 是否附加额外参数
     * @param callback  回调结果，为 null 时使用默认回调
     */
    public SubscriptionRequest(String token, boolean withToken, ResultCallback callback) {
        super(true);
        this.token = token;
        this.withToken = withToken;
        // A null callback is replaced by a NoOpCallback, so callback is never null after this
        // constructor.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        signRequest = true;
    }

    /**
     * Only the Handler constructor sets this field, and load posts every result through it, so
     * load needs an object built that way.
     */
    public Handler handler;

    // The room's lookup: the answer is handed to the caller on the given handler.
    public SubscriptionRequest(Handler handler) {
        // Starts with no token, withToken false and a NoOpCallback; load later replaces the token
        // and callback, but withToken stays false.
        this(null, false, null);
        this.handler = handler;
    }

    /**
     * Turns the int status into a boolean: 1 becomes true, and any other code, such as 2 after a
     * failed parse, becomes false.
     */
    public void execute(String token, final RequestHelper.Callback callback) {
        load(token, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                callback.onResult(code == 1, data);
            }
        });
    }

    public void load(String token, final ResultCallback callback) {
        this.token = token;
        // The wrapper is stored in this.callback, replacing any earlier callback, and reposts each
        // result to handler, so the caller's callback runs on that handler's thread.
        this.callback = new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code, data);
                    }
                });
            }
        };
        // Sent only after token and callback are assigned, because getSecret reads token.
        HttpManager.getInstance().send(this);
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
        // Null or empty text returns 2 without parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            // getJSONObject throws JSONException when the nested object is missing, so such a
            // reply returns 2.
            JSONObject data = new JSONObject(jsonStr).getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // optInt gives 0 for an absent field, so only an explicit 9002 takes this branch. It
            // skips buildInfo and stores a result with status 1 and count 7 without reading any
            // other field.
            if (data.optInt(codec.decode(new byte[]{}, new byte[]{})) == 9002) {
                SubscriptionInfo info = new SubscriptionInfo();
                info.status = 1;
                info.count = 7;
                tag = info;
                return 1;
            }
            // buildInfo throws NumberFormatException for a non-numeric rank or status; the catch
            // below handles it, and the method returns 2.
            tag = buildInfo(data);
            return 1;
        } catch (JSONException e) {
            byte[] bs1 = {};
            byte[] key = {16, 27};
            int i = 0;
            int j = 0;
            while (i < 22) {
                if (j >= 2) {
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
            byte[] key = {-15, 77};
            int i = 0;
            int j = 0;
            while (i < 25) {
                if (j >= 2) {
                    j = 0;
                }
                bs1[i] ^= key[j];
                i++;
                j++;
            }
            new String(bs1, StandardCharsets.UTF_8);
            e.toString();
        }
        return 2;
    }

    /**
     * 构建订阅信息
     * @param json 返回的JSON对象
     * @return 订阅信息
     */
    public final SubscriptionInfo buildInfo(JSONObject json) {
        // Text fields use optString, so absent ones become empty strings rather than null. rank
        // and status stay 0 unless a non-empty value is present.
        SubscriptionInfo info = new SubscriptionInfo();
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        info.name = json.optString(codec.decode(bs, new byte[]{}));
        info.avatarUrl = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        String rank = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        String status = json.optString(codec.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(rank)) {
            info.rank = Integer.valueOf(rank);
        }
        if (!TextUtils.isEmpty(status)) {
            info.status = Integer.valueOf(status);
        }
        // optJSONObject returns null for an absent object, and that null is passed to
        // Product.fromJson as it is.
        info.config = Product.fromJson(json.optJSONObject(codec.decode(new byte[]{}, new byte[]{})));
        // isEnabled and isVip are true only when their field is exactly 1; a value of 2 or a
        // missing field gives false.
        info.isEnabled = json.optInt(codec.decode(new byte[]{}, new byte[]{}), 0) == 1;
        info.count = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        info.isVip = json.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
        info.subType = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
        // Gear data comes from two optional objects, either of which may be null, with null as the
        // third argument.
        info.gearInfo = AnchorSubGearInfo.parseGearInfo(json.optJSONObject(codec.decode(new byte[]{}, new byte[]{})),
                json.optJSONObject(codec.decode(new byte[]{}, new byte[]{})), null);
        return info;
    }

    /**
     * 获取请求的端点地址
     * @return 完整的请求URL
     */
    @Override
    public String getRequestUrl() {
        // Builds the path as StatusRequest does: bs is XORed with the repeating two-byte key, then
        // read as UTF-8.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {42, 40};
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
        // pair before encoding.
        map.put(codec.decode(bs, new byte[]{}), this.token);
        if (this.withToken) {
            map.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }
        return ParamEncoder.encode(map);
    }

    /**
     * 此请求不使用
     * @return null
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
