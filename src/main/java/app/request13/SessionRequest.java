/*
 * Defines a session request that sends app, device, account, platform, channel and version
 * details. On success it stores session data from the reply in public fields and in the inherited
 * tag. The two shorter constructors fill in defaults and delegate to the full one. parseStatus
 * uses strict getters for required reply fields and lenient opt getters for optional ones, so
 * roomNo, expiry, token and tag hold reply data only after it returns 1. Names come from
 * Logger2.decoder, and the URL path uses an inline cycling XOR.
 */
package app.request13;

import android.util.Pair;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.ads.query.Logger2;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiClient.BaseRequest {
    public String accountName;
    public String appId;
    public int buildNumber;
    public String channel;
    public long expiry;
    public String deviceId;
    public int versionCode;
    public int platform;
    public long serverTime;
    public String token;

    /**
     * roomNo starts at -1, the same default parseStatus uses when the reply lacks it.
     */
    public int roomNo = -1;
    public long createTime;
    public long sendTime;

    public SessionRequest(String appId, String deviceId, String accountName, int platform) {
        // Defaults are an empty channel, version and build numbers of 1, and no callback.
        this(appId, deviceId, accountName, platform, "", 1, 1, null);
    }

    public SessionRequest(String appId, String deviceId, String accountName, int platform, String channel, int versionCode, int buildNumber) {
        this(appId, deviceId, accountName, platform, channel, versionCode, buildNumber, null);
    }

    /**
     * signRequest is not set here, so it keeps its inherited value. expiry starts at -1 until a
     * successful parse replaces it.
     */
    public SessionRequest(String appId, String deviceId, String accountName, int platform, String channel, int versionCode, int buildNumber, ResultCallback callback) {
        super(false);
        this.expiry = -1;
        this.appId = appId;
        this.deviceId = deviceId;
        this.accountName = accountName;
        this.platform = platform;
        this.channel = channel;
        this.versionCode = versionCode;
        this.buildNumber = buildNumber;
        // A null callback is replaced with a NoOpCallback bound to this request.
        this.callback = callback != null ? callback : new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String jsonString) {
        try {
            // No empty check comes first. An empty body makes the JSONObject constructor throw
            // JSONException, which is reported as 261.
            JSONObject jsonObject = new JSONObject(jsonString);
            byte[] codeKey = {};
            byte[] codeEncrypted = {-4, -116};
            // getInt throws when the code field is missing, which lands in the catch and returns
            // 261. A code that is present but not 200 returns 260.
            int code = jsonObject.getInt(Logger2.decoder.decode(codeKey, codeEncrypted));
            if (code != 200) {
                return 260;
            }
            byte[] dataKey = {};
            byte[] dataEncrypted = {};
            // The data object and its string value are required. If either is missing, the getter
            // throws and 261 is returned before any field is updated.
            JSONObject dataObj = jsonObject.getJSONObject(Logger2.decoder.decode(dataKey, dataEncrypted));
            byte[] valueKey = {};
            byte[] valueEncrypted = {};
            String value = dataObj.getString(Logger2.decoder.decode(valueKey, valueEncrypted));
            byte[] roomNoKey = {};
            byte[] roomNoEncrypted = {};
            // Optional fields fall back: roomNo to -1, expiry to the current time in milliseconds,
            // and token to an empty string via optString.
            this.roomNo = dataObj.optInt(Logger2.decoder.decode(roomNoKey, roomNoEncrypted), -1);
            byte[] expiryKey = {};
            byte[] expiryEncrypted = {};
            this.expiry = dataObj.optLong(Logger2.decoder.decode(expiryKey, expiryEncrypted), System.currentTimeMillis());
            byte[] tokenFieldKey = {};
            byte[] tokenFieldEncrypted = {};
            this.token = dataObj.optString(Logger2.decoder.decode(tokenFieldKey, tokenFieldEncrypted));
            byte[] extraKey = {};
            byte[] extraEncrypted = {};
            JSONObject extraObj = dataObj.optJSONObject(Logger2.decoder.decode(extraKey, extraEncrypted));
            // tag holds a Pair of the value and the extra object's JSON text when that object
            // exists, and otherwise just the value string, so readers must check its type.
            if (extraObj != null) {
                this.tag = new Pair<>(value, extraObj.toString());
            } else {
                this.tag = value;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        byte[] urlEncrypted = {};
        byte[] urlKey = {-41, -125};
        byte[] decoded = new byte[urlEncrypted.length];
        for (int i = 0; i < urlEncrypted.length; i++) {
            decoded[i] = (byte) (urlEncrypted[i] ^ urlKey[i % urlKey.length]);
        }
        return AppConstants.getBaseUrl() + new String(decoded, StandardCharsets.UTF_8);
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] appIdKey = {};
        params.put(Logger2.decoder.decode(appIdKey, new byte[0]), this.appId);
        byte[] deviceKey = {};
        params.put(Logger2.decoder.decode(deviceKey, new byte[0]), this.deviceId);
        byte[] platformKey = {};
        // String fields go in as given. Each int field is passed to ViewHelper.appendAndPut with a
        // new builder, an empty string, the map and its decoded name.
        ViewHelper.appendAndPut(new StringBuilder(), this.platform, "", params, Logger2.decoder.decode(platformKey, new byte[0]));
        byte[] accountKey = {};
        params.put(Logger2.decoder.decode(accountKey, new byte[0]), this.accountName);
        byte[] channelKey = {};
        params.put(Logger2.decoder.decode(channelKey, new byte[0]), this.channel);
        byte[] verKey = {};
        ViewHelper.appendAndPut(new StringBuilder(), this.versionCode, "", params, Logger2.decoder.decode(verKey, new byte[0]));
        byte[] buildKey = {};
        ViewHelper.appendAndPut(new StringBuilder(), this.buildNumber, "", params, Logger2.decoder.decode(buildKey, new byte[0]));
        byte[] deviceIdKey = {};
        // The IM SDK device id is concatenated with "", so a null id becomes the text "null".
        params.put(Logger2.decoder.decode(deviceIdKey, new byte[0]), "" + IMSdkBridge.getInstance().getDeviceId());
        // One extra parameter is included only when the IM SDK bridge reports private chat as
        // enabled.
        if (IMSdkBridge.getInstance().isPrivateChatEnabled()) {
            byte[] privateChatKey = {};
            byte[] privateChatVal = {};
            params.put(Logger2.decoder.decode(privateChatKey, new byte[0]), Logger2.decoder.decode(privateChatVal, new byte[0]));
        }
        // CommonsSDK parameters are added last, so any key they share with earlier entries
        // replaces the earlier value.
        params.putAll(CommonsSDK.getParams());
        return ParamEncoder.encode(params);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
