/*
 * Request with no headers and no secret. Its response is read by status: 200 passes the data
 * object to ResponseParser and stores the result in the tag, 404 maps to status 4, and any other
 * status or a parse error maps to status 2.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.main.ResponseParser;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose response data is parsed by {@link ResponseParser}; a status of 404
 * is reported separately. No secret is sent.
 */
public class UserInfoRequest extends ApiClient.BaseRequest {
    public UserInfoRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawResponse) {
        // An empty or null response gives status 2, without any parsing.
        if (TextUtils.isEmpty(rawResponse)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(rawResponse);
            int apiStatus = response.optInt(xorDecode(new byte[]{}, new byte[]{-75, -119}));
            if (apiStatus != 200) {
                // For example, 404 gives 4, while 500 or a missing field (read as 0) gives 2.
                return 404 == apiStatus ? 4
                        : 2;
            }
            // optJSONObject returns null when the field is missing, and that null is passed to the
            // parser as it is.
            JSONObject rawUser = response.optJSONObject(xorDecode(new byte[]{}, new byte[]{-55, -91}));
            tag = ResponseParser.parse(rawUser);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not valid JSON gives status 2, and the tag is left unchanged.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-98, -93});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Returning null means no secret is sent with this request.
        return null;
    }

    /** XORs the bytes in place with the repeating key and decodes them as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // Same wrapping XOR as in the other requests. The key index goes back to 0 once it reaches
        // the key length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
