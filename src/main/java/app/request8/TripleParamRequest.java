/*
 * Sends a signed request with three integers, an optional cached string, per-call timestamps and
 * any caller-added extras, and reduces a 200 reply to one integer in a Result2. The three ints
 * come from the constructor. extraParams is a public mutable map that can be filled before
 * getSecret runs. The cache key is decoded once at class load. getSecret merges all of these into
 * one HashMap and encodes it, and parseStatus returns 1 with tag set, or 2.
 */
package app.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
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

public class TripleParamRequest extends ApiClient.BaseRequest {
    public int primary, secondary, tertiary;
    /**
     * Starts empty. Whatever it holds at the moment getSecret runs is copied into the parameters.
     */
    public Map<String, String> extraParams = new HashMap<>();
    /**
     * Computed once in the static block below and shared by all instances.
     */
    public static final String cacheKey;
    static {
        byte[] encoded = {};
        byte[] mask = {'.','3'};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        cacheKey = new String(encoded, StandardCharsets.UTF_8);
    }
    public static class Result2 {
        public int value;
    }
    public TripleParamRequest(int primary, int secondary, int tertiary, ResultCallback callback) {
        super(true);
        this.callback=callback;
        signRequest = true;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Exactly 200 is success. Any other status, or a JSON error, falls through to 2.
            if (jsonObject.getInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{(byte) 0xBA,(byte) 0xD3})) == 200) {
                JSONObject data = jsonObject.getJSONObject(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                Result2 result = new Result2();
                tag = result;
                data.optInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                // optInt yields 0 when the field is absent or not numeric, so a value of 0 can
                // mean either case.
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
        byte[] pathMask = {'u','X'};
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
        if (cachedData!=null && cachedData instanceof String){
            byte[] valueKey = {};
            byte[] valueMask = {(byte) 0xA7, (byte) 0xEE};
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
        // Each call stamps the current time in milliseconds as a decimal string, so two builds of
        // the same request differ. The two clock reads can also differ by a millisecond.
        values.put(CryptoTables.tableD.decode(new byte[]{},new byte[]{}), System.currentTimeMillis()+"");
        values.put(CryptoTables.tableD.decode(new byte[]{},new byte[]{}), System.currentTimeMillis()+"");
        // The three ints are added in primary, secondary, tertiary order, each under its own
        // decoded key.
        ViewHelper.appendAndPut(new StringBuilder(), primary, "", values, CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), secondary, "", values, CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), tertiary, "", values, CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
        // Extras are put after every built-in parameter, so an extra with an equal key replaces
        // the built-in value.
        for (Map.Entry<String,String> entry:extraParams.entrySet()){
            values.put(entry.getKey(), entry.getValue());
        }
        return ParamEncoder.encode(values);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
