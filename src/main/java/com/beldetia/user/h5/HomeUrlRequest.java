/*
 * Asks the server for a home page web address and turns its JSON reply into a status code and a
 * UrlHolder. The address of the request is AppConstants.getBaseUrl() followed by a path decoded
 * with XOR from a byte array. getSecret() encodes requestParam with ParamEncoder under a decoded
 * key. parseStatus returns 1 only when the reply has status 200 and a nonempty url, and it leaves
 * that url in the inherited tag field for the callback to read. Every other reply returns 2.
 */
package com.beldetia.user.h5;

import android.text.TextUtils;

import callback.ResultCallback;
import app.share3.AppConstants;
import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.analytics.Logger2;
import app.session.ApiClient;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeUrlRequest extends ApiClient.BaseRequest {
    /**
     * The value sent as the only entry of the map built in getSecret().
     */
    public String requestParam;
    /** The kind of url this request asks for, as the constructor sets it. */
    public int requestType;

    public HomeUrlRequest(String param, ResultCallback callback) {
        super(false);
        this.requestParam = param;
        this.callback = callback;
        // The constructor sets this to 1, and nothing else in this class changes it.
        requestType = 1;
    }

    private String buildPath() {
        byte[] pathBytes = {};
        byte[] pathKey = {-12, -61};
        // Repeating-key XOR, decoded in place: k walks the two key bytes and wraps to 0, so byte 0
        // uses pathKey[0], byte 1 uses pathKey[1] and byte 2 uses pathKey[0] again.
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        // The decoded bytes are read as UTF-8 and joined straight onto the base URL, with no
        // separator added between them.
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getUrl() {
        return buildPath();
    }

    @Override
    public Map<String, String> getHeaders() {
        // This request supplies no headers of its own.
        return null;
    }

    @Override
    public int parseStatus(String body) {
        // A null or empty body counts as failure (2) and is never parsed.
        if (TextUtils.isEmpty(body))
            return 2;
        else {
            try {
                JSONObject json = new JSONObject(body);
                XorCodec codec = CodecHolder.codec;
                // optInt gives 0 when the field is missing or not numeric, so only an explicit 200
                // goes on.
                if (json.optInt(codec.decode(new byte[]{}, new byte[]{52, -74})) == 200) {
                    // optJSONObject gives null for a missing field or one that is not an object,
                    // and the next check turns that into failure.
                    JSONObject data = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (data != null) {
                        // optString gives an empty string when the field is missing, and the
                        // isEmpty check catches that.
                        String url = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(url)) {
                            // Relative addresses get the configured prefix
                            if (!url.startsWith(codec.decode(new byte[]{}, new byte[]{}))
                                    && !url.startsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                                // An address that starts with neither decoded prefix gets
                                // AppConstants.getPrefix() put in front of it. An address that
                                // starts with either one is kept as it is.
                                url = AppConstants.getPrefix() + url;
                            }
                            UrlHolder holder = new UrlHolder();
                            holder.url = url;
                            // The result travels in the inherited tag field. The fragment casts it
                            // back to UrlHolder when the status is 1.
                            tag = holder;
                            return 1;
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON parse failure is logged with a decoded message, then falls through to
                // return 2.
                byte[] messageBytes = {};
                byte[] messageKey = {-68, -91};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                Logger2.logException(new String(messageBytes, StandardCharsets.UTF_8), e, true);
            }
        }
        // Reached for a non-200 status, a missing data object, an empty url, or a JSON error.
        return 2;
    }

    @Override
    public String getSecret() {
        // Builds a one-entry map from a decoded key to requestParam and returns ParamEncoder's
        // encoding of that map.
        Map<String, String> p = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {-24, -54};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        p.put(new String(keyBytes, StandardCharsets.UTF_8), requestParam);
        return ParamEncoder.encode(p);
    }

    /**
     * Carries the resolved url from parseStatus to the request callback.
     */
    public static class UrlHolder {
        public String url;
    }

}
