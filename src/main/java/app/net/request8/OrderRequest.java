/*
 * Creates an order on the server and turns the reply into an OrderResult stored as the request
 * tag. The constructor captures user, type, channel, version, device and platform values. getUrl
 * picks one of two endpoint paths from type. getSecret packs those values with the UserManager
 * session token, two fixed "1" entries, the IM bridge device id, an optional private-chat entry
 * and the common parameters into one encoded string. parseStatus returns 1 when the reply parsed,
 * 260 for a non-200 code and 261 for malformed JSON.
 */
package app.net.request8;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.widget.TextHelper;
import app.params.ViewHelper;
import app.im.bridge.IMSdkBridge;
import app.async.pool.ParamEncoder;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends ApiClient.BaseRequest {
    public String channel;
    public String deviceId;
    public int platform;
    public String token;
    public int type;
    public String userId;
    public String version;

    /**
     * Result handed on through the tag; channel, version and deviceId are copied from the request,
     * not read from the reply.
     */
    public static class OrderResult {
        public String channel;
        public long expireTime;
        public int errorCode;
        public String deviceId;
        public String orderId;
        public String version;
    }

    public OrderRequest(String token, String userId, int type, String channel, String version, String deviceId, int platform, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.deviceId = deviceId;
        this.version = version;
        this.channel = channel;
        this.type = type;
        this.platform = platform;
        this.token = token;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        // Only type 1 selects this path; every other value, including 0 and negatives, uses the
        // second path.
        if (this.type == 1) {
            String baseUrl = AppConstants.getBaseUrl();
            byte[] path = {};
            byte[] key = {-92, -31};
            // XOR-decode the path with the repeating key
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return baseUrl + new String(path, StandardCharsets.UTF_8);
        }
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-115, -80};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        XorCodec codec = CosClient.codec;
        HashMap<String, String> hashMap = new HashMap();
        // HashMap keeps no insertion order, so any ordering in the encoded string comes from
        // ParamEncoder and not from the sequence of puts below.
        TextHelper.putAppendedInMap(new StringBuilder(), this.token, "", hashMap, codec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        // type and, further down, platform are ints, so they are turned into strings before they
        // go into the String map.
        ViewHelper.appendAndPut(new StringBuilder(), this.type, "", hashMap, codec.decode(new byte[]{}, new byte[]{}));
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.channel);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.deviceId);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.version);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), "1");
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), "1");
        ViewHelper.appendAndPut(new StringBuilder(), this.platform, "", hashMap, codec.decode(new byte[]{}, new byte[]{}));
        // Concatenating with an empty string turns whatever getDeviceId returns into text, so a
        // null would become the text "null".
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), "" + IMSdkBridge.getInstance().getDeviceId());
        // The extra entry exists only while private chat is enabled; otherwise the key is absent
        // rather than set to a default.
        if (IMSdkBridge.getInstance().isPrivateChatEnabled()) {
            hashMap.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }
        // putAll runs last, so a common parameter with the same key as any entry above replaces
        // that entry.
        hashMap.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            XorCodec codec = CosClient.codec;
            // getInt throws when the status field is missing or not numeric, which lands in the
            // catch and gives 261 rather than 260.
            if (json.getInt(codec.decode(new byte[]{}, new byte[]{-19, -65})) != 200) {
                return 260;
            }
            // A missing or non-object data field also throws here, which also gives 261.
            JSONObject jdata = json.getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // An absent error code defaults to 0.
            int errorCode = jdata.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            OrderResult result = new OrderResult();
            result.errorCode = errorCode;
            jdata.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
            // When the reply has no expiry, the fallback is the current time in milliseconds, that
            // is, the moment of parsing.
            result.expireTime = jdata.optLong(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            // optString gives an empty string, not null, when the order id is missing.
            result.orderId = jdata.optString(codec.decode(new byte[]{}, new byte[]{}));
            result.channel = this.channel;
            result.version = this.version;
            result.deviceId = this.deviceId;
            // The tag is set only on this success path; the 260 and 261 returns leave it
            // unchanged.
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
    }
}
