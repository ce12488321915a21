/*
 * Sends two strings as a signed request under two decoded keys and maps the JSON reply to 1 for
 * status 200 or 2 otherwise. The constructor stores both strings and the callback, and getSecret
 * encodes them with ParamEncoder. parseStatus records the failure codes 60003 and 4004 in the
 * inherited tag field.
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

public class PairParamsRequest extends ApiClient.BaseRequest {
    public String first, second;

    public PairParamsRequest(String first, String second, ResultCallback resultCallback) {
        super(true);
        this.first = first;
        this.second = second;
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
            int code = obj.optInt(xorDecode(new byte[]{}, new byte[]{71, 25}));
            if (code == 200) {
                return 1;
            } else {
                // Only 60003 and 4004 are written to tag. Any other failure code, an empty reply
                // or malformed JSON returns 2 with tag unchanged.
                if (code == 60003) {
                    tag = code;
                    return 2;
                }
                if (code == 4004) {
                    tag = code;
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{66, 71});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        // If both keys decode to the same text, second overwrites first in the map.
        map.put(xorDecode(new byte[]{}, new byte[]{73, 10}), first);
        map.put(xorDecode(new byte[]{}, new byte[]{123, -94}), second);
        return ParamEncoder.encode(map);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // data is overwritten in place; every call site passes a new array literal, so no shared
        // bytes are changed.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
