/*
 * Defines a signed API request that sends one string value and reads back a count. getSecret
 * builds the parameters from that value, getBaseUrl adds a path to AppConstants.getBaseUrl(), and
 * parseStatus turns the JSON reply into a CountResult kept in the inherited tag field. parseStatus
 * returns 1 on success and 2 for any other reply or a parse error.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountRequest extends ApiClient.BaseRequest {

    /**
     * The only request parameter that getSecret sends; it is final and set once by either
     * constructor.
     */
    public final String value;

    static {
        ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Sets the inherited signRequest flag and stores the callback, so this form carries its own
     * result handler.
     */
    public CountRequest(String name, ResultCallback callback) {
        super(true);
        this.value = name;
        signRequest = true;
        this.callback = callback;
    }

    /**
     * Same as the other constructor, but this one takes no callback and does not assign one.
     */
    public CountRequest(String name) {
        super(true);
        this.value = name;
        signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing code reads as 0 through optInt, so it falls through to 2 like any other
            // code that is not 200.
            int code = json.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{-29, -36}));
            if (code == 200) {
                JSONObject result = json.optJSONObject(ChatUtils.decoderD.decode(new byte[]{},
                        new byte[]{}));
                if (result != null) {
                    CountResult countResult = new CountResult();
                    result.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    countResult.count = result.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    // tag is assigned only on this path, so callers should read it only after a
                    // return of 1.
                    tag = countResult;

                    return 1;
                } else
                    return 2;
            } else
                return 2;
        } catch (JSONException e) {
            // Malformed JSON is printed and then reported as 2, the same result as a code that is
            // not 200.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        // Each byte is XORed with the mask, and j wraps back to 0 when it reaches the mask length.
        // With a two-byte mask and i running 0 to 3, j goes 0, 1, 0, 1, so the mask bytes
        // alternate.
        byte[] path = {};
        byte[] pathMask = {-52, -14};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Returns what ParamEncoder.encode makes of a map with one entry, whose name comes from
        // the XOR loop below and whose value is the field value.
        Map<String, String> params = new HashMap<>();
        byte[] key = {};
        byte[] keyMask = {-80, 103};
        for (int i = 0, j = 0; i < key.length; i++, j++) {
            if (j >= keyMask.length) j = 0;
            key[i] ^= keyMask[j];
        }
        params.put(new String(key, StandardCharsets.UTF_8), value);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * count stays 0 when the reply lacks that field, because optInt defaults to 0.
     */
    public static class CountResult {
        public int count;
    }
}
