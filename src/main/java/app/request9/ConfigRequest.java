/*
 * Fetches a small account summary and maps it into ConfigInfo. parseStatus reads five values from
 * the reply's data object, stores the ConfigInfo in tag and returns 1. An empty or unparseable
 * reply, a checked integer other than 200, or a missing data object gives 2. getSecret sends a
 * single parameter holding the current user token. getUrl joins the base URL with a path rebuilt
 * by XOR.
 */
package app.request9;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {

    /**
     * Plain holder filled only by parseStatus. Missing numeric entries become 0, and a missing
     * text entry becomes an empty string.
     */
    public static class ConfigInfo {
        public int coins;
        public int diamonds;
        public int points;
        public int level;
        public String message;
    }

    public ConfigRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            XorCodec codec = CryptoTables.tableL;
            int code = json.optInt(codec.decode(new byte[] {}, new byte[] { -81, -43 }));
            JSONObject data = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
            // Both conditions are required, so a 200 reply without a data object counts as
            // failure.
            if (code == 200 && data != null) {
                ConfigInfo info = new ConfigInfo();
                // The explicit default 0 matches optInt's own default, so all four integers behave
                // the same when absent.
                info.coins = data.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
                info.diamonds = data.optInt(codec.decode(new byte[] {}, new byte[] {}));
                info.points = data.optInt(codec.decode(new byte[] {}, new byte[] {}));
                info.level = data.optInt(codec.decode(new byte[] {}, new byte[] {}));
                info.message = data.optString(codec.decode(new byte[] {}, new byte[] {}));
                tag = info;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = { -7, 20 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap();
        byte[] uidBytes = {};
        byte[] uidKey = { 44, -48 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < uidBytes.length; i++, k++) {
            if (k >= uidKey.length) {
                k = 0;
            }
            uidBytes[i] ^= uidKey[k];
        }
        String uid = new String(uidBytes, StandardCharsets.UTF_8);
        // The token is turned into text with + "", so a null token is sent as the four characters
        // "null".
        params.put(uid, UserManager.instance.getToken() + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
