/*
 * Configures one signed API request on top of ApiClient.BaseRequest. The URL is the app's base URL
 * followed by a path decoded each time getUrl runs. getSecret and getHeaders return null.
 * parseStatus parses the response body into the inherited tag field.
 */
package app.network5;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestConfig extends ApiClient.BaseRequest {


    public JsonRequestConfig(ResultCallback callback) {
        super(true);
        this.callback = callback;
        signRequest = true;
    }


    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the obfuscated path
        byte[] path = {};
        byte[] key = {77, 30};
        // Key bytes repeat every two positions because j wraps to 0 when it reaches key.length, so
        // byte i is XORed with key[i % 2].
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            tag = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;
    }


}
