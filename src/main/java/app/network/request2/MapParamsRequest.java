/*
 * Sends a caller-supplied set of string parameters as a signed request and reports only whether
 * the reply's status code was 200. The constructor copies the given map into params, so later
 * changes to the caller's map do not reach the request. getSecret encodes that copy through
 * ParamEncoder.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MapParamsRequest extends ApiClient.BaseRequest {

    public final Map<String,String> params = new HashMap<>();

    public MapParamsRequest(Map<String,String> map, ResultCallback resultCallback) {
        super(true);
        params.clear();
        // A null map makes putAll throw NullPointerException, so the constructor needs a non-null
        // map.
        params.putAll(map);
        callback = resultCallback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            int code = obj.optInt(xorDecode(new byte[]{}, new byte[]{-61, 94}));
            if ( code == 200) {
                return 1;
            } else {
                // Status 4004 is stored in tag for the caller. Any other non-200 code, including
                // the 0 that optInt returns for a missing key, fails without touching tag.
                if (code == 4004) {
                    tag = code;
                }
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{51, 7});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(params);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at the key's end, so a 2-byte key is applied as key[0], key[1], key[0], and
        // so on. A non-empty data array with an empty key would throw on key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
