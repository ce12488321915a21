/*
 * Sends a request to a URL the caller supplies and ignores the reply. parseStatus always returns
 * 0, getSecret and getHeaders return null, and the callback built in the constructor only computes
 * values it does not use. A class-wide constant is built once in the static block from the base
 * URL plus a decoded suffix.
 */
package app.request13;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConstantRequest extends ApiClient.BaseRequest {
    /**
     * This is set once when the class loads, and the base URL is read at that moment. Later
     * changes to AppConstants.getBaseUrl() are not reflected here.
     */
    public static final String constantName;
    public String payload;

    static {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-102, 36};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        constantName = url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    /**
     * The url argument becomes payload, which getUrl returns unchanged, so the caller sets the
     * whole target rather than a path under the base URL.
     */
    public ConstantRequest(String url) {
        super(false);
        // The callback is created here, so callers cannot supply their own.
        callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // the decoded strings and the payload are read but not used
                byte[] first = {};
                byte[] firstKey = {107, -95};
                for (int i = 0, k = 0; i < first.length; i++, k++) {
                    if (k >= firstKey.length)
                        k = 0;
                    first[i] ^= firstKey[k];
                }
                new String(first, StandardCharsets.UTF_8);
                String current = ConstantRequest.this.payload;
                byte[] second = {};
                byte[] secondKey = {-83, -67};
                for (int i = 0, k = 0; i < second.length; i++, k++) {
                    if (k >= secondKey.length)
                        k = 0;
                    second[i] ^= secondKey[k];
                }
                new String(second, StandardCharsets.UTF_8);
            }
        };
        // payload is assigned after the callback exists; the callback reads it only when onResult
        // runs.
        this.payload = url;
    }

    @Override
    public String getUrl() {
        return payload;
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
    public int parseStatus(String result) {
        // Returns 0 whatever the reply contains.
        return 0;
    }

}
