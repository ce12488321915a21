/*
 * Signed request that sends one string value to a fixed path under the app base URL and turns the
 * JSON reply into a ThemeConfig. parseStatus returns 1 only when the reply's status field equals
 * 200 and a data object is present. In that case it stores the parsed ThemeConfig in tag.
 */
package app.chat.net;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.payload.ThemeConfig;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {
    public final String value;

    public ApiRequest(String s) {
        super(true);
        value = s;

        // Set after the super call so this request is marked for signing regardless of what the
        // base constructor sets.
        this.signRequest = true;
    }

    // XOR-decodes data with a repeating key into a UTF-8 string.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String response) {
        // Starts as failure, so an empty response, a non-200 code, a missing data object or
        // malformed JSON all return 2.
        int resultStatus = 2;
        if (TextUtils.isEmpty(response)) {
            return resultStatus;
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(decode(new byte[]{}, new byte[]{-72, 120})) == 200) {
                JSONObject data = json.optJSONObject(decode(new byte[]{}, new byte[]{-14, -69}));
                if (data != null) {
                    // tag is assigned only on success, so a failed parse leaves any earlier tag in
                    // place.
                    tag = ThemeConfig.fromJson(data.toString());
                    resultStatus = 1;
                }
            }
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the method falls through to return 2.
            e.printStackTrace();
        }

        return resultStatus;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        return baseUrl + decode(new byte[]{}, new byte[]{120, -18});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // The constructor's value is stored under a single key, and the same map is passed as both
        // the first and the last argument to putAndSerialize.
        HashMap<String, String> map = new HashMap<>();
        map.put(decode(new byte[]{}, new byte[]{125, -17}), this.value);
        String s = decode(new byte[]{}, new byte[]{-24, -27});

        return ViewUtils.putAndSerialize
            (UserManager.instance, map, s, map);
    }
}
