/*
 * Builds a signed request that carries three caller-supplied values and turns the JSON reply into
 * a status code. The request base class reads getUrl, getSecret and getHeaders to send the
 * request, then passes the response body to parseStatus. A successful parse stores the whole raw
 * response in the inherited tag field for the caller.
 */
package app.dynamic2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicParamRequest extends ApiClient.BaseRequest {
    public String first;
    public String second;

    /**
     * The three values are stored without checks and later become the three entries of the map
     * built in getSecret.
     */
    public DynamicParamRequest(String first, String second, String v3) {
        super(true);
        this.first = first;
        this.second = second;
        this.third = v3;
        signRequest = true;
    }

    public String third;

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        return new StringBuilder().append(AppConstants.getBaseUrl())
                .append(xor(new byte[]{}, new byte[]{-103, 11})).toString();
    }

    @Override
    public String getSecret() {
        // The keys come from the shared request codec, and ParamEncoder turns the map into the
        // returned string.
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.requestCodec;
        params.put(codec.decode(new byte[]{}, new byte[]{}), first);
        params.put(codec.decode(new byte[]{}, new byte[]{}), second);
        params.put(codec.decode(new byte[]{}, new byte[]{}), third);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        // The method returns 1 on success and 2 for an empty body, a status field other than 200,
        // a missing data object or malformed JSON. Only the success path assigns tag.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject root = new JSONObject(response);
            if (root.optInt(xor(new byte[]{}, new byte[]{-86, 93})) != 200) return 2;
            JSONObject data = root.optJSONObject(xor(new byte[]{}, new byte[]{93, -123}));
            if (data == null) {
                return 2;
            }
            tag = response;
            return 1;
        } catch (JSONException e) {
            xor(new byte[]{}, new byte[]{-107, -13});
            e.getMessage();
            return 2;
        }
    }
}
