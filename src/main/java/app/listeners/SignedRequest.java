/*
 * Describes one request for ApiClient. The URL is the app's base URL plus a fixed path, two
 * headers carry requestId and requestKey, and the status depends on whether the response body is
 * empty. The constructor passes true to the base class and installs a NoOpCallback bound to this
 * request.
 */
package app.listeners;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SignedRequest extends ApiClient.BaseRequest {

    /**
     * Sent as header values each time getHeaders is called. Null values go into the map as they
     * are.
     */
    public String requestId;
    public String requestKey;

    public SignedRequest(String requestId, String requestKey, ResultCallback callback) {
        super(true);
        this.requestId = requestId;
        this.requestKey = requestKey;
        this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override
    public String getSecret() {
        // No secret is supplied for this request.
        return null;
    }

    @Override
    public int parseStatus(String data) {
        // Null or empty data maps to status 2, and any other body to 1.
        return TextUtils.isEmpty(data) ? 2 : 1;
    }

    @Override
    public String getUrl() {
        // The path bytes are XORed with a two-byte key and appended after the base URL.
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] path = {-39, -34, -97, -60, -109, -99, -110, -41, -102, -32, -109, -62, -102, -45, -113};
        byte[] key = {-10, -78};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so later changes to the fields appear in the next
        // request's headers.
        Map<String, String> headers = new HashMap<String, String>();
        byte[] idName = {-1, -125, -17, -126, -29, -108};
        byte[] idKey = {-118, -16};
        for (int i = 0, j = 0; i < idName.length; i++, j++) {
            if (j >= idKey.length) {
                j = 0;
            }
            idName[i] ^= idKey[j];
        }
        // Each header name is built by XOR with its own two-byte key, and it maps to the matching
        // field.
        headers.put(new String(idName, StandardCharsets.UTF_8), this.requestId);
        byte[] keyName = {-40, 1, -54, 13, -63, 1, -54};
        byte[] keyKey = {-82, 104};
        for (int i = 0, j = 0; i < keyName.length; i++, j++) {
            if (j >= keyKey.length) {
                j = 0;
            }
            keyName[i] ^= keyKey[j];
        }
        headers.put(new String(keyName, StandardCharsets.UTF_8), this.requestKey);
        return headers;
    }
}
