/*
 * Sends a config request and reads a result object that holds a numeric code and a JSON string,
 * unpacking a nested name and value pair when the code is positive. The parsed Response goes into
 * tag with status 1. An empty body, a missing result object or any JSON error gives 2.
 */
package app.config7;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;
import app.chat3.PaintFactory;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseRequest extends ApiClient.BaseRequest {
    /**
     * Set to 1 by the constructor and not changed anywhere in this file.
     */
    public int requestType;

    public ConfigResponseRequest(ResultCallback callback, String opt2) {
        super(false);
        this.callback = callback;
        this.requestType = 1;
    }

    @Override
    public int parseStatus(String response) {
        // Return an error status if the response body is missing
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                // Extract the result object
                JSONObject jSONObject = new JSONObject(response);
                // optJSONObject returns null for a missing or non-object field, and that is
                // treated the same as having no result.
                JSONObject jSONObject2 = jSONObject.optJSONObject(AppUtils.xorDecoder.decode(new byte[0], new byte[]{97, -55}));
                if (jSONObject2 == null) {
                    return 2;
                }
                // Create a data bucket to hold the parsed operation result
                Response response2 = new Response();
                String decodePw = AppUtils.xorDecoder.decode(new byte[0], new byte[0]);
                // Defaults to -1 when the field is absent or not numeric, which keeps the nested
                // parse below from running.
                response2.code = jSONObject2.optInt(decodePw,-1);
                response2.json = jSONObject2.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                // A positive code with a non-empty payload carries a nested JSON object
                if (response2.code > 0 && !TextUtils.isEmpty(response2.json)) {
                    // If json is not a valid object this throws, and the whole reply fails with 2
                    // even though the outer object parsed.
                    JSONObject jSONObject3 = new JSONObject(response2.json);
                    response2.detail.name = jSONObject3.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                    response2.detail.value = jSONObject3.optString(AppUtils.xorDecoder.decode(new byte[0], new byte[0]));
                }
                // Store the parsed result
                this.tag = response2;
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    @Override
    public String getUserAgent() {
        byte[] pathBytes = {};
        byte[] pathMask = {33, 14};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Delegates to PaintFactory.getSecret(), the same source BannerConfigRequest uses.
        return PaintFactory.getSecret();
    }

    public static class Response {
        public int code;
        public String json;

        @NonNull
        public Detail detail = new Detail();

    }

    public static class Detail {

        public String name;
        public String value;

    }

}
