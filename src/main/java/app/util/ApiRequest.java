/*
 * Configures a BaseRequest. The URL is the base URL plus a path decoded by XOR with a repeating
 * two-byte key; there are no extra headers, and the secret comes from PaintFactory. parseStatus
 * keeps the parsed JSON body in tag.
 */
package app.util;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends BaseRequest {

    /**
     * A null callback is replaced by a NoOpCallback, so callback is never null after construction.
     */
    public ApiRequest(ResultCallback realCallback) {
        super(true);
        if (realCallback != null) {
            this.callback = realCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {-41, -107, -107, -114, -109, -46, -97};
        byte[] key = {-8, -3};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map < String, String > getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSecret();
    }

    /**
     * Returns 1 after storing the parsed object in tag. An empty or null body, or malformed JSON,
     * gives 2 and leaves tag as it was.
     */
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(body);
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }
}
