/*
 * Sends a payload string and treats any reply as success. parseStatus returns 1 without reading
 * the body, so tag is never set here. getUrl appends a decoded path to the base URL. getSecret
 * puts the payload into a map under one decoded key, decodes a second key, and returns what
 * ViewUtils.putAndSerialize produces from UserManager.instance, the map and that key.
 */
package app.request15;

import app.crash.ViewUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SignedPostRequest extends ApiClient.BaseRequest {
    /**
     * The value getSecret places in its map; it is stored unchecked, so null is passed on.
     */
    public String payload;

    public SignedPostRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        this.payload = str;
    }

    /**
     * Always returns 1, even for an empty or non-JSON body; no parsed result is left in tag.
     */
    @Override
    public int parseStatus(String str) {
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {-71, -85};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR against the repeating mask
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            // The mask index wraps to 0 after the second byte, so even positions use mask[0] and
            // odd positions use mask[1].
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] encoded = {};
        byte[] mask = {71, 46};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The payload is entered before the map is handed on, so it is already present when
        // putAndSerialize receives the map.
        hashMap.put(new String(encoded, charset), this.payload);
        byte[] encodedNext = {};
        byte[] maskNext = {-105, 110};
        int lengthNext = encodedNext.length;
        int maskLengthNext = maskNext.length;
        int posNext = 0;
        int maskPosNext = 0;
        while (posNext < lengthNext) {
            if (maskPosNext >= maskLengthNext) {
                maskPosNext = 0;
            }
            encodedNext[posNext] ^= maskNext[maskPosNext];
            posNext++;
            maskPosNext++;
        }
        Charset charsetNext = StandardCharsets.UTF_8;
        String decoded = new String(encodedNext, charsetNext);
        // The same map is passed twice, along with the user manager and the second decoded key;
        // this call's result is the string getSecret returns.
        return ViewUtils.putAndSerialize(UserManager.instance, hashMap, decoded, hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
