/*
 * Asks for a balance. The app id, token and user id passed to the constructor are sent together
 * with the current session token from UserManager. On a reply whose top-level integer is 200,
 * parseStatus wraps a nested integer in a BalanceResult and stores it in the inherited tag field
 * before returning 1.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest extends ApiClient.BaseRequest {

    public String appId;
    public String token;
    public String userId;

    /**
     * Holds the parsed balance. It is created only on the success path of parseStatus.
     */
    public static class BalanceResult {
        public int balance;
    }

    public BalanceRequest(boolean test, String appId, String token, String userId, ResultCallback callback) {
        super(test);
        this.appId = appId;
        this.token = token;
        this.userId = userId;
        this.signRequest = true;
        this.callback = callback;
    }
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // bytes are XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {30, 20};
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
        // The session token is read each time getSecret runs, not when the request is built. The
        // "" + concatenation sends a null reference as the text "null".
        map.put(codec.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getToken());
        return ParamEncoder.encode(map);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    @Override
    public int parseStatus(String json) {
        // 1 = success, 2 = failure
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            XorCodec codec = CryptoTables.codec;
            int code = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{-105, 98}));
            // A missing code reads as 0, so it falls through to return 2 along with every other
            // non-200 code, and tag is left untouched.
            if (code == 200) {
                JSONObject dataObj = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                BalanceResult data = new BalanceResult();
                // If the nested field is absent, the balance defaults to 0.
                data.balance = dataObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                // tag is assigned only on this path, so after a result of 2 it keeps whatever it
                // held before.
                this.tag = data;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for a non-200 code and after a parse failure.
        return 2;
    }

}
