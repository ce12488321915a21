/*
 * Sends a chest-rain request to a decoded path on the app's base URL, with the payload as the
 * value of a single header. parseStatus reads the response JSON: it passes a nested object to
 * parseResult, keeps the resulting ChestRainResult in tag, and returns 1 on success or 2 on
 * failure. That pairing of status 1 with a ChestRainResult is what the overlay's WeakCallback
 * looks for.
 */
package app.media5;

import android.text.TextUtils;

import callback.ResultCallback;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.ApiClient;

public class ChestRainRequest extends ApiClient.BaseRequest{
    public static class ChestRainResult {
        public int code;
    }
    public String payload;

    public ChestRainRequest(String payload, ResultCallback callback) {
        super(false);
        this.payload = payload;

        this.callback = callback;
    }

    // 成功返回 1，失败返回 2
    @Override
    public int parseStatus(String json) {
        // Starts as failure, so empty input, a JSON error and a missing nested object all return
        // 2; only JSON errors are logged.
        int status = 2;
        if (TextUtils.isEmpty(json)) {
            status = 2;
        } else {
            try {
                final JSONObject jobj = new JSONObject(json);
                byte[] encoded = {};
                byte[] mask = {-86, 123};
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                ChestRainResult result = parseResult(jobj.getJSONObject(new String(encoded, StandardCharsets.UTF_8)));
                if (result != null) {
                    // The parsed result is kept in tag for whoever reads this request's outcome.
                    tag = result;
                    status = 1;
                } else {
                    status = 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Returns null only for a null object; otherwise code comes from optInt, which gives -1 when
     * the key is absent or not numeric.
     */
    public final ChestRainResult parseResult(JSONObject jobj) {
        if (jobj == null) {
            return null;
        }
        ChestRainResult result = new ChestRainResult();
        byte[] encoded = {};
        byte[] mask = {120, 115};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        result.code = jobj.optInt(new String(encoded, StandardCharsets.UTF_8), -1);

        return result;
    }

    @Override
    public String getUrl() {
        // The endpoint is the base URL followed directly by a decoded path, with no separator
        // added here.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] encoded = {};
        byte[] mask = {97, 119};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        return baseUrl + new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Exactly one header is sent, whose value is the payload given to the constructor.
        Map<String, String> headers = new HashMap<String, String>();
        byte[] encoded = {};
        byte[] mask = {14, 66};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        headers.put(new String(encoded, StandardCharsets.UTF_8), payload);
        return headers;
    }
}
