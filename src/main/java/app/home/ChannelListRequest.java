/*
 * Request for the channel list. The URL is AppConstants' base URL plus a path built from masked
 * bytes. getSecret encodes requestSource as the request parameter. The JSON reply is parsed into a
 * ChannelListResult of Category entries. parseStatus stores that result in tag and returns 1, or
 * returns 2 for an empty body or unparsable JSON. The callback given to the constructor is kept
 * for the base class to call.
 */
package app.home;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.homefeed.callbacks.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

public class ChannelListRequest extends ApiClient.BaseRequest {
    // Which page asks for the channels: 1 the channel tabs, 0 the share page's tags
    public int requestSource = 1;

    @Override
    public int parseStatus(String data) {
        // An empty or null body is a failure (2) without any attempt to parse.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            // parseResult never returns null here, so any well-formed JSON object yields 1. If the
            // channel array is absent, channels stays null, which ChannelListCallback checks for.
            ChannelListResult result = parseResult(new JSONObject(data));
            if (result != null) {
                this.tag = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Leaves channels null when the reply has no array under the key. Null or non-object entries
     * in the array are skipped, so channels may be shorter than the array.
     */
    public final ChannelListResult parseResult(JSONObject json) {
        ChannelListResult result = new ChannelListResult();
        byte[] listKeyBytes = {};
        byte[] listKeyMask = {27, 18};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            listKeyBytes[i] ^= listKeyMask[k];
        }
        // optJSONArray gives null when the key is missing or its value is not an array.
        JSONArray jsChannels = json.optJSONArray(new String(listKeyBytes, StandardCharsets.UTF_8));
        if (jsChannels != null) {
            result.channels = new ArrayList();
            for (int i = 0; i < jsChannels.length(); i++) {
                JSONObject obj = jsChannels.optJSONObject(i);
                Category item;
                if (obj == null) {
                    item = null;
                } else {
                    item = new Category();
                    // optInt falls back to 0 and optString to an empty string when the field is
                    // missing.
                    item.id = obj.optInt(CryptoTables.codec.decode(new byte[0], new byte[]{}));
                    item.label = obj.optString(CryptoTables.codec.decode(new byte[0], new byte[]{}));
                    obj.optInt(CryptoTables.codec.decode(new byte[0], new byte[]{}));
                    obj.optInt(CryptoTables.codec.decode(new byte[0], new byte[]{}));
                    obj.optString(CryptoTables.codec.decode(new byte[0], new byte[]{}));
                }
                if (item != null) {
                    result.channels.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public String buildRequestUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {-3, -62};
        // XORs each path byte with the mask byte at the same position modulo the mask length. k
        // wraps to 0 after index 1, so the two mask bytes alternate.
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
        // The request adds no headers of its own.
        return new HashMap();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap();
        byte[] paramKeyBytes = {};
        byte[] paramKeyMask = {49, -36};
        for (int i = 0, k = 0; i < paramKeyBytes.length; i++, k++) {
            if (k >= paramKeyMask.length) {
                k = 0;
            }
            paramKeyBytes[i] ^= paramKeyMask[k];
        }
        String paramKey = new String(paramKeyBytes, StandardCharsets.UTF_8);
        StringBuilder joiner = new StringBuilder();
        // The source value and the key built above go to ViewHelper.appendAndPut along with the
        // map. That map is what ParamEncoder turns into the returned string.
        ViewHelper.appendAndPut(joiner, this.requestSource, "", params, paramKey);
        return ParamEncoder.encode(params);
    }

    public ChannelListRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    /**
     * channels is null when the reply had no channel array, and may be empty when it had one.
     */
    public static class ChannelListResult {
        public ArrayList<Category> channels;
    }
}
