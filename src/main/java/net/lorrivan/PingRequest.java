/*
 * Sends a signed request with no parameters and reports success whenever the reply parses as a
 * JSON object. In that case it stores an empty Response in the inherited tag, so the reply's
 * content is not kept.
 */
package net.lorrivan;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingRequest extends ApiClient.BaseRequest {

    public PingRequest(ResultCallback callback) {
        super(true);
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // No parameters are sent, so there is nothing to encode.
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty replies give 2; text that is not a valid JSON object is logged and also
        // gives 2.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            json.optJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8));
            tag = new Response();
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Response {
    }
}
