/*
 * Sends value to a fixed path and reports success when the response's status field is 200. Unlike
 * the other requests here, it sets no tag, so callers only learn 1 or 2. value travels in the
 * secret: getSecret puts it into a one-entry map and encodes it with ParamEncoder, while
 * getHeaders sends nothing.
 */
package app.net;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueRequest extends ApiClient.BaseRequest {
    public String value;

    public ValueRequest(String value, ResultCallback callback) {
        super(true);
        this.value = value;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                // keys are stored XOR-encoded and decoded in place
                byte[] data = {};
                byte[] key = {-90, 127};
                for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                    if (keyPos >= key.length) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                }
                // getInt throws for a missing or non-numeric status, which the catch turns into 2;
                // any value other than 200 also gives 2.
                if (root.getInt(new String(data, StandardCharsets.UTF_8)) == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-28, -67};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Each call builds a new single-entry map, keyed by a decoded name with value as its
        // value, which ParamEncoder then encodes into the returned string.
        Map<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {63, 50};
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        params.put(new String(data, StandardCharsets.UTF_8), value);
        return ParamEncoder.encode(params);
    }
}
