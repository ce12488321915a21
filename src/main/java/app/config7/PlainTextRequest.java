package app.config7;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PlainTextRequest extends ApiClient.BaseRequest {

    public PlainTextRequest(ResultCallback callback) {
        super(true);
        // Set callback if provided, else use NoOpCallback
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String responseBody) {
        // Return failure if response is empty
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        } else {
            this.tag = responseBody;
            return 1;
        }
    }

    // Append path to base URL to get final API endpoint
    @Override
    public String getUserAgent() {
        byte[] pathBytes = {};
        byte[] pathMask = {-99, -28};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    // No custom headers are needed for this request
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // No secret is required for this request
    @Override
    public String getSecret() {
        return null;
    }
}
