/*
 * Sends a name and a number and reports only whether the reply's code is 200, giving 1 if so and 2
 * otherwise. getSecret turns the number into a string before ParamEncoder encodes the map, and
 * getUrl appends a decoded path to the base URL. signRequest is not set by this request.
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

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    public int number;
    public String name;

    public StatusRequest(String name, int number, ResultCallback callback) {
        super(true);
        this.number = number;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric code reads as 0 and so gives 2.
            int code = json.optInt(xorDecode(new byte[]{}, new byte[]{41, -71}));
            return code == 200 ? 1 : 2;
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions propagate.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{25, -111});
    }

    @Override
    public String getSecret() {
        Map<String, Object> params = new HashMap<>();
        // String.valueOf gives the decimal form, so 42 is sent as "42".
        params.put(xorDecode(new byte[]{}, new byte[]{91, -77}), String.valueOf(number));
        params.put(xorDecode(new byte[]{}, new byte[]{-39, 55}), name);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // j resets to 0 on reaching key.length, repeating the key across data.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            // The array passed in is changed in place.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
