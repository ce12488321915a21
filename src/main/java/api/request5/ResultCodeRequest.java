/*
 * Sends two string values and maps the reply's numeric code to a status without reading any other
 * field. The JSON key for the code is decoded by the local xorDecode rather than
 * ChatUtils.decoderA, and tag is never set. getUrl appends a decoded path to the base URL and
 * getSecret encodes both values with ParamEncoder.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResultCodeRequest extends ApiClient.BaseRequest {
    public String firstValue;
    public String secondValue;

    public ResultCodeRequest(String first, String second, ResultCallback callback) {
        super(true);
        this.firstValue = first;
        this.secondValue = second;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            byte[] A = {73, -127};
            // A missing code reads as 0, matches none of the cases and yields 2.
            int res = json.optInt(xorDecode(new byte[0], A));
            // For example, code 200 gives 1, 70007 gives 4, 9999 gives 5 and 500 gives 2.
            if (res == 200) return 1;
            if (res == 70007) return 4;
            if (res == 9999) return 5;
            return 2;
        } catch (Exception e) {
            // Parsing failures and any other exception also give 2.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{3, -66});
    }

    @Override
    public String getSecret() {
        Map<String, Object> params = new HashMap<>();
        // Both values are put with no empty check, unlike extra in BuyEllatiaRequest2.
        params.put(xorDecode(new byte[]{}, new byte[]{49, -26}), firstValue);
        params.put(xorDecode(new byte[]{}, new byte[]{-92, 55}), secondValue);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Walks data once while cycling key, so with key {1,2} the third byte is XORed with 1
        // again.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            // Mutates the caller's array; each call passes a fresh literal.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
