/*
 * Fetches a config value. The URL is the base URL plus a path built from bytes. The secret is a
 * two-entry parameter map passed through ParamEncoder. The response body is parsed into a
 * ConfigResult, which parseStatus stores in tag. Status 1 means a result was stored, and status 2
 * means the body was empty or the JSON was malformed.
 */
package app.navigation;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {
    public ConfigRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    public static class ConfigResult {
        public String data;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path suffix
        byte[] pathData = {};
        byte[] pathKey = {-105, 49};
        for (int di = 0, ki = 0; di < pathData.length; di++, ki++) {
            if (ki >= pathKey.length) {
                ki = 0;
            }
            pathData[di] ^= pathKey[ki];
        }
        return builder.append(new String(pathData, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns a new empty map on each call, so this request adds no headers of its own.
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        byte[] firstKey = {};
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(firstKey, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        params.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // ParamEncoder turns the two decoded key-value pairs into the secret string.
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            // A null or empty body gives status 2 without any parsing.
            return 2;
        }
        try {
            ConfigResult result = parseConfig(new JSONObject(json));
            if (result != null) {
                // The parsed result is kept in tag for whoever reads the request after status 1.
                this.tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and then falls through to status 2.
            e.printStackTrace();
        }
        return 2;
    }

    public final ConfigResult parseConfig(JSONObject json) {
        ConfigResult config = new ConfigResult();
        // XOR-decode the object key
        byte[] objectData = {};
        byte[] objectKey = {69, 107};
        for (int di = 0, ki = 0; di < 4; di++, ki++) {
            if (ki >= 2) {
                ki = 0;
            }
            objectData[di] ^= objectKey[ki];
        }
        // The value sits one level deep: first a named object is read, then a string field inside
        // it is read into data.
        JSONObject object = json.optJSONObject(new String(objectData, StandardCharsets.UTF_8));
        byte[] fieldData = {};
        byte[] fieldKey = {-65, 45};
        for (int di = 0, ki = 0; di < 8; di++, ki++) {
            if (ki >= 2) {
                ki = 0;
            }
            fieldData[di] ^= fieldKey[ki];
        }
        config.data = object.optString(new String(fieldData, StandardCharsets.UTF_8));
        return config;
    }
}
