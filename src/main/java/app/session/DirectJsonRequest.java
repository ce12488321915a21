/*
 * Sends a caller-supplied string to the server in a request header and parses the reply into a
 * Profile. Unlike the status-checked requests in this package, parseStatus accepts the whole body
 * as it is. Any non-empty text that parses as a JSON object becomes Profile.fromJson's result in
 * tag with code 1, while empty text or a JSON error gives 2. The URL is the base URL plus a
 * decoded path, and getSecret returns null.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.model5.Profile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectJsonRequest extends ApiClient.BaseRequest {
    public String payload;

    public DirectJsonRequest(String jsonData, ResultCallback resultCallback) {
        super(true);
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        this.payload = jsonData;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            this.tag = Profile.fromJson(new JSONObject(response));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {102, -21};
        // Each byte is XORed with the key byte at index i modulo the key length and then read as
        // UTF-8; the same scheme names the header in getHeaders.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] data = {};
        byte[] key = {-111, -48};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        headers.put(new String(data, StandardCharsets.UTF_8), this.payload);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
