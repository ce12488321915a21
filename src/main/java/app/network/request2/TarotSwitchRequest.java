/*
 * Sends one string as a signed request and, on success, wraps a nested object from the reply in a
 * TarotSwitchChangeContent stored in tag. parseStatus checks the status code, then an outer
 * object, then an inner object. The constructor stores the value and callback, and getSecret
 * encodes the value with ParamEncoder.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import com.app.immsg.msg.TarotSwitchChangeContent;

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

public class TarotSwitchRequest extends ApiClient.BaseRequest {

    public String value;

    public TarotSwitchRequest(String value, ResultCallback resultCallback) {
        super(true);
        this.value = value;
        this.callback = resultCallback;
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
            // A status other than 200, or a missing outer object, returns 2 and leaves tag
            // untouched.
            if (obj.optInt(decoder.decode(new byte[]{}, new byte[]{-122, -7})) == 200) {
                JSONObject o = obj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (o != null) {
                    // The inner object is optional: when it is absent, tag is set to null but the
                    // call still counts as success.
                    JSONObject o1 = o.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (o1 != null) {
                        // The inner JSON is turned back into text with toString and passed to
                        // TarotSwitchChangeContent as a string.
                        tag = new TarotSwitchChangeContent(o1.toString());
                    } else {
                        tag = null;
                    }
                    return 1;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{97, 27});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put(xorDecode(new byte[]{}, new byte[]{-60, 42}), value);
        return ParamEncoder.encode(map);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps back to 0 at key.length, so the key repeats across the whole data array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
