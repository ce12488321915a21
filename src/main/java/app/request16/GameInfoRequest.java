/*
 * Fetches game information for a user. The app id, token, user id and session token are always
 * sent, plus an optional parameter when paramName is non-empty. The constructor logs a fixed
 * message, stores the fields and guarantees a non-null callback. On a 200 reply, parseStatus fills
 * a new RendaBexInfoData from the nested object and keeps it in the inherited tag field.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.battle.Logger2;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.app.immsg.bean.RendaBexInfoData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoRequest extends ApiClient.BaseRequest {

    public String appId;
    public String token;
    public String userId;
    public String paramName;

    public GameInfoRequest(boolean test, String appId, String token, String userId, String paramName, ResultCallback callback) {
        super(test);
        // bytes are XOR-masked with a repeating key
        byte[] message = {};
        byte[] mask = {-62, -29};
        // k restarts at 0 once it reaches mask.length, so byte i uses mask[i % 2]. The array
        // literal is fresh on each construction.
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            message[i] ^= mask[k];
        }
        FileLogger.logEvent(Logger2.TAG, new String(message, StandardCharsets.UTF_8));
        this.appId = appId;
        this.token = token;
        this.userId = userId;
        this.paramName = paramName;
        this.signRequest = true;
        // When no callback is given, a NoOpCallback bound to this request takes its place, so the
        // callback field is never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // bytes are XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {63, 67};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            path[i] ^= mask[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }
    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.appId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.token);
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        // The session token is read when getSecret runs, so a token that changes after
        // construction is still picked up.
        map.put(codec.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getToken());
        // TextUtils.isEmpty is true for both null and "", and in either case the entry is left out
        // entirely rather than sent with an empty value.
        if (!TextUtils.isEmpty(this.paramName)) {
            map.put(codec.decode(new byte[]{}, new byte[]{}), this.paramName);
        }
        return ParamEncoder.encode(map);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    @Override
    public int parseStatus(String json) {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        // The raw reply is logged before validation, so empty replies are logged as well.
        FileLogger.logEvent(Logger2.TAG, TextBuilder.appendString(codec, new byte[]{}, new byte[]{}, builder, json));
        // 1 = success, 2 = failure
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // A missing or non-numeric code reads as 0, which fails this test and leads to return
            // 2.
            if (code == 200) {
                JSONObject dataObj = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // Each successful parse builds a new object and replaces the previous tag value.
                RendaBexInfoData data = new RendaBexInfoData();
                data.fillFromJson(dataObj);
                tag = data;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
