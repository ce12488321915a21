/*
 * Signed request that sends an enabled flag and a setting value, and on success stores a user id
 * and session key from the response. getSecret builds the parameters and encodes them with
 * ParamEncoder. parseStatus checks for code 200, then saveResponseData parses a JSON string nested
 * in the response and writes both values to Preferences under the current token.
 */
package request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.support2.Preferences;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingRequest extends ApiClient.BaseRequest {
    public String settingValue;
    public boolean enabled;

    public SettingRequest(boolean enabled, String settingValue, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.enabled = enabled;
        this.settingValue = settingValue;
        this.signRequest = true;
    }

    /**
     * This method always returns -1, and parseStatus ignores the return value.
     */
    public static int saveResponseData(String data){
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // This field carries JSON encoded as a string, which is parsed a second time
                    // below.
                    String re = jo.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-57, 3}));
                    if (!TextUtils.isEmpty(re)) {
                        jo = new JSONObject(re);
                        // A missing id becomes 0 and a missing key becomes an empty string, and
                        // both are still saved.
                        int userId = jo.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        String sessionKey = jo.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        // Both writes are keyed by the current user token.
                        Preferences.getInstance(AppManager.application).saveUserId(UserManager.instance.getToken(), userId);
                        Preferences.getInstance(AppManager.application).saveSessionKey(UserManager.instance.getToken(), sessionKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
             return -1;
     }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(data);

            byte[] bs = {};
            byte[] key = {-17, 2};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            // A missing or non-numeric code reads as 0, which is treated as failure.
            int code = jo.optInt(new String(bs, StandardCharsets.UTF_8));
            if (code == 200) {
                saveResponseData(data);
                return 1;
            }
            // On a non-200 code, the raw response text is kept in tag.
            tag = data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {18, 3};
        for (int i = 0; i < bs.length; i++) {
            bs[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap();
        byte[] bs = {};
        byte[] key = {-13, -33};
        for (int i = 0; i < bs.length; i++) {
            bs[i] ^= key[i % key.length];
        }
        // The flag is inverted in the request: enabled sends "0" and disabled sends "1".
        params.put(new String(bs, StandardCharsets.UTF_8), String.valueOf(enabled ? 0 : 1));
        byte[] bs2 = {};
        byte[] key2 = {-126, 72};
        for (int i = 0; i < bs2.length; i++) {
            bs2[i] ^= key2[i % key2.length];
        }
        params.put(new String(bs2, StandardCharsets.UTF_8), settingValue);
        return ParamEncoder.encode(params);
    }
}
