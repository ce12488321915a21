/*
 * Builds a signed request that sends one string value and reads an integer result from the
 * server's JSON reply. The constructor stores the value and callback and turns on signRequest.
 * getUrl appends a decoded path to the base URL, and getSecret packs the value into an encoded
 * parameter string. parseStatus reduces the reply to 1 or 2 and leaves any result in the inherited
 * tag field.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import app.crypto.Strings;

import app.util.CryptoTables;

public class CountRequest extends ApiClient.BaseRequest {
    public String value;

    public CountRequest(String value, ResultCallback resultCallback) {
        super(true);
        this.value = value;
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
            Strings decoder = CryptoTables.decoder;
            // optInt gives 0 when the status key is absent or not numeric, so such replies fall
            // through to the failure return.
            int code = obj.optInt(decoder.decode(new byte[]{}, new byte[]{64, -115}));
            if (code == 200) {
                JSONObject o = obj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (o != null) {
                    // tag receives the nested integer, or 0 if that field is missing; a reply with
                    // no nested object skips this and returns 2.
                    tag = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }
            }
            if (code == 60001) {
                // Only code 60001 is copied into tag on failure, so callers can single it out;
                // other failures leave tag as it was.
                tag = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{38, -46});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put(xorDecode(new byte[]{}, new byte[]{-57, 89}), value);
        return ParamEncoder.encode(map);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
