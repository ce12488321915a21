/*
 * Builds a signed request from the configured base URL plus a path decoded on each call, adds an
 * optional string from the shared ResourceManager cache as its only parameter, and reduces a JSON
 * reply to one integer. The constructor stores the caller's ResultCallback. getUrl and getSecret
 * assemble the outgoing call. parseStatus returns 1 with a Result2 in tag, or 2.
 */
package app.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.widget.MultiTypeHolder;
import media.loader.ResourceManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class CacheLookupRequest extends ApiClient.BaseRequest {
    /**
     * Holds the single integer read from the reply's data object. optInt gives 0 when that field
     * is absent or not numeric.
     */
    public static class Result2 {
        public int value;
    }
    public CacheLookupRequest(ResultCallback callback) {
        super(true);
        this.callback=callback;
        signRequest = true;
    }
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a numeric status of exactly 200 counts as success. A missing or non-numeric
            // status throws JSONException, which ends in the catch and returns 2.
            if (jsonObject.getInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{(byte) 0x60, (byte) 0xD0})) == 200) {
                JSONObject data = jsonObject.getJSONObject(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                Result2 result = new Result2();
                // tag is assigned before value is filled in, so it refers to this same Result2
                // object.
                tag = result;
                result.value = data.optInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {'V',37};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl()+new String(path, StandardCharsets.UTF_8);
    }
    @Override
    public String getSecret() {
        HashMap<String, String> values = new HashMap<>();
        MultiTypeHolder cached = ResourceManager.SingletonHolder.INSTANCE.cache;
        byte[] cacheKeyBytes = {};
        byte[] cacheKeyMask = {(byte) 0xC5, '^'};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < cacheKeyBytes.length; i++, k++) {
            if (k >= cacheKeyMask.length) {
                k = 0;
            }
            cacheKeyBytes[i] ^= cacheKeyMask[k];
        }
        String cacheKey = new String(cacheKeyBytes, StandardCharsets.UTF_8);
        // Reads the cache's backing map through the holder's delegate field. The delegate must be
        // a Map, or the cast throws ClassCastException.
        Object cachedData = ((Map) cached.delegate).get(cacheKey);
        // A missing or non-String cached value adds nothing, and the encoded map is then empty.
        if (cachedData != null && cachedData instanceof String){
            byte[] valueKey = {};
            byte[] valueMask = {(byte) 0x87, (byte) 0xBB};
            // xor with the repeating mask
            for (int i = 0, k = 0; i < valueKey.length; i++, k++) {
                if (k >= valueMask.length) {
                    k = 0;
                }
                valueKey[i] ^= valueMask[k];
            }
            String cachedValue = (String) cachedData;
            values.put(new String(valueKey, StandardCharsets.UTF_8), cachedValue);
        }
        return ParamEncoder.encode(values);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
