/*
 * Defines the API request for a task bonus and the parsing of its reply. The constructor stores
 * the user, room, task and session values. getSecret encodes them as the parameter string, and
 * buildUrl appends a path to the base URL. parseStatus turns the raw response into 1 or 2 and, on
 * success, stores the parsed BonusResult in tag; BonusDialog reads fields such as status, title
 * and bonusType from that type.
 */
package app.dialogs;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusRequest extends ApiClient.BaseRequest {
    public String userId;
    public String roomId;
    public String taskId;
    public String sessionKey;

    public BonusRequest(String uid, String game, String task, String sk, ResultCallback callback) {
        // signRequest is set to true for every instance, and callback receives the outcome.
        super(true);
        this.userId = uid;
        this.roomId = game;
        this.taskId = task;
        this.sessionKey = sk;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String raw) {
        // Returns 1 only when a nested bonus object was parsed. 2 covers an empty body, bad JSON
        // and a missing nested key, since getJSONObject throws JSONException when the key is
        // absent or not an object.
        if (TextUtils.isEmpty(raw)) {
            return 2;
        }
        try {
            JSONObject wrapper = new JSONObject(raw);
            byte[] data = {};
            byte[] key = { 71, 36 };
            // XOR-decode the stored bytes with a repeating key
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            BonusResult result = parseBonus(wrapper.getJSONObject(new String(data, StandardCharsets.UTF_8)));
            if (result != null) {
                // tag carries the parsed BonusResult for whoever handles the status 1 outcome.
                this.tag = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public final BonusResult parseBonus(JSONObject json) {
        // Returns null only for a null object; otherwise a result is always built, with optInt
        // giving 0 for absent keys, so a bare {} yields status 0.
        if (json == null) {
            return null;
        }
        BonusResult bonus = new BonusResult();
        bonus.status = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.title = json.optString(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.bonusType = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.icon = json.optString(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.duration = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        json.optString(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.expireTime = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.rank = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.amount = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        bonus.count = json.optInt(CryptoTables.codec.getString(new byte[] {}, new byte[] {}));
        return bonus;
    }

    @Override
    public String buildUrl() {
        // The path is decoded from the byte arrays below and appended directly, with no separator
        // added.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = { 49, 18 };
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Four entries go into a HashMap, so two keys that decode to the same text would keep only
        // the later value; ParamEncoder turns the map into the parameter string.
        HashMap<String, String> params = new HashMap<>();
        params.put(CryptoTables.codec.getString(new byte[] {}, new byte[] {}), this.userId);
        params.put(CryptoTables.codec.getString(new byte[] {}, new byte[] {}), this.roomId);
        params.put(CryptoTables.codec.getString(new byte[] {}, new byte[] {}), this.taskId);
        params.put(CryptoTables.codec.getString(new byte[] {}, new byte[] {}), this.sessionKey);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    public static class BonusResult {
        /**
         * BonusDialog treats 1 as active; any other value takes its cancel path.
         */
        public int status;
        public String title;
        public String icon;
        public int duration;
        public int count;
        public int rank;
        public int bonusType;
        public int amount;
        public int expireTime;
    }
}
