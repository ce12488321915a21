/*
 * Sends a signed request built from the base URL and a path decoded on each call, and passes the
 * reply's data object on as a JSON string. The cache lookup key is decoded once in the static
 * initializer and shared by every instance. getSecret uses that key to pull an optional string
 * from the ResourceManager cache, then adds two more parameters before encoding. parseStatus
 * stores data.toString() in tag and returns 1 when the status is 200. It returns 2 for an empty,
 * malformed or otherwise failed reply.
 */
package app.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.widget.MultiTypeHolder;
import media.loader.ResourceManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedRequest extends ApiClient.BaseRequest {
    /**
     * Decoded once when the class loads. Every getSecret call looks up this same key.
     */
    public static final String cacheKey;
    static {
        byte[] encoded = {};
        byte[] mask = {(byte) 0xB9, 'd'};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        cacheKey = new String(encoded, StandardCharsets.UTF_8);
    }
    public CachedRequest(ResultCallback callback) {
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
            byte[] statusKey = {};
            byte[] statusMask = {'>',0};
            // xor with the repeating mask
            for (int i = 0, k = 0; i < statusKey.length; i++, k++) {
                if (k >= statusMask.length) {
                    k = 0;
                }
                statusKey[i] ^= statusMask[k];
            }
            // getInt throws JSONException for a missing or non-numeric status, which lands in the
            // catch and yields 2.
            if (jsonObject.getInt(new String(statusKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {(byte) 0x1C,(byte) 0xCD};
                // xor with the repeating mask
                for (int i = 0, k = 0; i < dataKey.length; i++, k++) {
                    if (k >= dataMask.length) {
                        k = 0;
                    }
                    dataKey[i] ^= dataMask[k];
                }
                JSONObject data = jsonObject.getJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                // The whole data object is re-serialized into tag as a String rather than parsed
                // into a typed result.
                tag = data.toString();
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
        byte[] pathMask = {'k',(byte)0xAE};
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
        Object cachedData = cached.getValue(cacheKey);
        // The cached value is forwarded only when it is a String. No entry, or any other type,
        // leaves it out of the parameters.
        if(cachedData!=null&&cachedData instanceof String){
            byte[] valueKey = {};
            byte[] valueMask = {(byte) 0x90, (byte) 0xD0};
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
        // Added on every call whatever the cache holds. A HashMap keeps one value per key, so a
        // later put with a matching key overwrites an earlier one.
        values.put(CryptoTables.tableD.decode(new byte[]{},new byte[]{}),CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
        values.put(CryptoTables.tableD.decode(new byte[]{},new byte[]{}),CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
        return ParamEncoder.encode(values);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
