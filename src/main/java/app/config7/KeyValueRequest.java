/*
 * Sends the key and value passed to the constructor to a fixed endpoint and keeps the raw reply.
 * getSecret packs the pair into a map and returns ParamEncoder's encoding of it. A non-empty reply
 * triggers PromptManager prompt 1 and is stored unchanged in tag.
 */
package app.config7;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;
import app.prompt.PromptManager;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class KeyValueRequest extends ApiClient.BaseRequest {

    // Stores the key and value to be used when building request parameters
    public String paramKey;
    public String paramValue;

    public KeyValueRequest(ResultCallback callback, String key, String value) {
        super(true);
        this.paramKey = key;
        this.paramValue = value;
        // A null callback is replaced by NoOpCallback, so this.callback is always set.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String responseBody) {
        // Return failure if response text is blank
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        } else {
            // Otherwise trigger a prompt and store the raw response in tag
            PromptManager.getInstance().showPrompt(1);
            this.tag = responseBody;
            return 1;
        }
    }

    @Override
    public String getUserAgent() {
        byte[] pathBytes = {};
        byte[] pathMask = {116, -6};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Put the request key and value into a map before encoding it
        HashMap<String, Object> params = new HashMap<>();
        byte[] keyNameBytes = {};
        byte[] keyNameMask = {87, -29};
        for (int i = 0, k = 0; i < keyNameBytes.length; i++, k++) {
            if (k >= keyNameMask.length) {
                k = 0;
            }
            keyNameBytes[i] ^= keyNameMask[k];
        }
        params.put(new String(keyNameBytes, StandardCharsets.UTF_8), this.paramKey);
        byte[] valueNameBytes = {};
        byte[] valueNameMask = {122, -117};
        for (int i = 0, k = 0; i < valueNameBytes.length; i++, k++) {
            if (k >= valueNameMask.length) {
                k = 0;
            }
            valueNameBytes[i] ^= valueNameMask[k];
        }
        params.put(new String(valueNameBytes, StandardCharsets.UTF_8), this.paramValue);
        // The two map keys come from separate two-byte mask loops, and this method returns the
        // encoded form of both entries.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
