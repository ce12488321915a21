/*
 * Asks the server to check a token, sending it as a single header whose name is rebuilt by XORing
 * bytes with a repeating two-byte mask. getUrl appends a path decoded the same way to the base
 * url, and getSecret supplies no body. parseStatus maps status 200 to 1 and everything else,
 * including an empty or malformed reply, to 2. The constructor's boolean goes to BaseRequest, and
 * signRequest is set.
 */
package app.request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenCheckRequest extends ApiClient.BaseRequest {
    public String token;

    public TokenCheckRequest(boolean result, String token, ResultCallback callback) {
        super(result);
        this.token = token;
        this.signRequest = true;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        // Declared outside the try so that the code comparison happens only after a successful
        // parse.
        int code;
        try {
            JSONObject respObj = new JSONObject(resp);
            // XOR-decode the response field name
            byte[] encoded = {};
            byte[] mask = {100, -116};
            int length = encoded.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing or non-numeric status becomes 0 and therefore failure.
            code = respObj.optInt(new String(encoded, charset));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (code == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {67, 72};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] encoded = {};
        byte[] mask = {-48, 22};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // HashMap accepts a null value, so a null token is passed on as a null header value.
        headers.put(new String(encoded, charset), token);
        return headers;
    }

    @Override
    public String getSecret() {
        // Returns null: this request has no form body, only the header above.
        return null;
    }
}
