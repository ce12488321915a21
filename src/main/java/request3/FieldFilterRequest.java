/*
 * Signed API request whose response is reduced to a map of selected fields. parseStatus reads a
 * status code from the JSON, and on 200 it copies every requested key present in a nested object
 * into a map stored in tag and returns 1. Empty data, any other code and malformed JSON all return
 * 2. The URL is the base URL plus a fixed path, with no extra headers or secret parameters.
 */
package request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldFilterRequest extends ApiClient.BaseRequest {
    /**
     * These are the field names to extract. Absent names are left out, and a repeated name writes
     * the same entry again.
     */
    public List<String> keys;

    public FieldFilterRequest(List<String> keys, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.keys = keys;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(data);

            byte[] bs = {119, 105, 101, 105, 113, 110};
            byte[] key = {4, 29};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            // optInt yields 0 for a missing or non-numeric code, which counts as failure.
            int code = jo.optInt(new String(bs, StandardCharsets.UTF_8));

            if (code == 200) {
                byte[] bs2 = {};
                byte[] key2 = {-25, 79};
                for (int i = 0; i < bs2.length; i++) {
                    bs2[i] ^= key2[i % key2.length];
                }
                jo = jo.optJSONObject(new String(bs2, StandardCharsets.UTF_8));
                Map<String, Object> result = new HashMap<>();
                for (int i = 0; i < keys.size(); i++) {
                    // opt returns null for missing keys, so those are skipped. For example, keys
                    // [a,b] against {a:1} give {a=1}, and an empty map still returns 1.
                    Object value = jo.opt(keys.get(i));
                    if (value != null) {
                        result.put(keys.get(i), value);
                    }
                }
                // The map is left in the base request's tag field for whoever reads the result.
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON falls through to status 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {-40, -49};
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
        return null;
    }
}
