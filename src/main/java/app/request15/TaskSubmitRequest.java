/*
 * Submits a set of device, user and version strings together with the session token, and parses a
 * 200 reply into an ItemSummary. The constructor stores seven strings. getSecret always sends five
 * of them and sends the other two only when they are non-empty. parseStatus walks a nested object
 * tree: it requires the outer data object and the name string, and fills the other fields only
 * when they are present. On success tag holds the ItemSummary and the method returns 1; otherwise
 * it returns 2.
 */
package app.request15;

import android.text.TextUtils;

import anchor.subscription.ItemSummary;

import app.crypto.Strings;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskSubmitRequest extends ApiClient.BaseRequest {
    public String channel;

    public String deviceId;
    /**
     * Unlike the other fields this one is final; it is set once from the seventh string argument.
     */
    public final String extra;

    /**
     * Filled from the first constructor argument and sent only when non-empty.
     */
    public String extraParam;

    /**
     * Sent alongside the token from UserManager.instance, not in place of it.
     */
    public String token;

    public String userId;

    public String version;

    /**
     * Argument order is extraParam, userId, token, deviceId, channel, version, extra, then
     * callback.
     */
    public TaskSubmitRequest(String str, String str2, String str3, String str4, String str5, String str6, String str7, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.extraParam = str;
        this.userId = str2;
        this.token = str3;
        this.deviceId = str4;
        this.channel = str5;
        this.version = str6;
        this.extra = str7;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            Strings xorCodec = CryptoTables.tableL;
            // A missing status becomes 0 through optInt and so returns 2.
            int optInt = jSONObject.optInt(xorCodec.decode(new byte[0], new byte[]{26, 19}));
            if (optInt != 200) {
                return 2;
            }
            // getJSONObject throws when the data object is missing, and the catch turns that into
            // 2.
            JSONObject jSONObject2 = jSONObject.getJSONObject(xorCodec.decode(new byte[0], new byte[0]));
            JSONObject optJSONObject = jSONObject2.optJSONObject(xorCodec.decode(new byte[0], new byte[0]));
            ItemSummary itemSummary = new ItemSummary();
            // getString also throws when the name is missing, so such a reply fails as a whole.
            // sourceTag uses optString and becomes "" instead.
            itemSummary.sourceName = jSONObject2.getString(xorCodec.decode(new byte[0], new byte[0]));
            itemSummary.sourceTag = jSONObject2.optString(xorCodec.decode(new byte[0], new byte[0]));
            // sourceUrl, sourceType and sourceId are filled only along this nested path; if any
            // level is missing they keep ItemSummary's starting values.
            if (optJSONObject != null) {
                itemSummary.sourceUrl = optJSONObject.optString(xorCodec.decode(new byte[0], new byte[0]));
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(xorCodec.decode(new byte[0], new byte[0]));
                if (optJSONObject2 != null) {
                    JSONObject optJSONObject3 = optJSONObject2.optJSONObject(xorCodec.decode(new byte[0], new byte[0]));
                    if (optJSONObject3 != null) {
                        // optInt with default 0 yields 0 for an absent or non-numeric type or id.
                        itemSummary.sourceType = optJSONObject3.optInt(xorCodec.decode(new byte[0], new byte[0]), 0);
                        itemSummary.sourceId = optJSONObject3.optInt(xorCodec.decode(new byte[0], new byte[0]), 0);
                    }
                }
            }
            this.tag = itemSummary;
            return 1;
        } catch (Exception unused) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {-53, 35};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR against the repeating mask
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        Strings xorCodec = CryptoTables.tableL;
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), UserManager.instance.getToken());
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.userId);
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.token);
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.deviceId);
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.channel);
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.version);
        // TextUtils.isEmpty is true for both null and "", so either one leaves this entry, and the
        // one below, out of the map.
        if (!TextUtils.isEmpty(this.extraParam)) {
            hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.extraParam);
        }
        if (!TextUtils.isEmpty(this.extra)) {
            hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.extra);
        }
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
