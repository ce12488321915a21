/*
 * Builds a request for a configuration endpoint and turns its JSON reply into a ConfigResult of
 * six integer fields. The base request class drives it: getUrl appends a byte-derived path to the
 * app base URL, getSecret supplies the parameters from PaintFactory.buildParams, and parseStatus
 * returns 1 for a usable reply or 2 otherwise, leaving the parsed result in the inherited tag
 * field.
 */
package api.request5;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {

    /**
     * Holds the integers read from the reply's data object. A key missing from that object leaves
     * its field at 0 through optInt; limit is the one field with a different default.
     */
    public static class ConfigResult {
        public int status;
        public int score;
        public int rank;
        public int count;
        public int limit;
        public int total;
    }

    /**
     * Passes true to the base constructor and stores the callback in the inherited callback field.
     */
    public ConfigRequest(ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR the encoded bytes with the repeating key
        byte[] bs = {};
        byte[] key = {65, -81};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The index k restarts at 0 once it reaches the key length. With this two-byte key, byte 0
        // uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again. The bytes are changed in
        // place before being read as UTF-8.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        return baseUrl + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no request-specific headers.
        return null;
    }

    @Override
    public String getSecret() {
        return PaintFactory.buildParams();
    }

    @Override
    public int parseStatus(String result) {
        // A null or empty body counts as failure (2), and no parse is attempted.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[]{-65, -55}));
            // Only a code of exactly 200 leads to parsing. optInt yields 0 when the key is absent
            // or not numeric, and that also falls through to 2.
            if (code == 200) {
                JSONObject data = json.optJSONObject(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                if (data != null) {
                    ConfigResult configResult = new ConfigResult();
                    configResult.status = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    configResult.score = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    configResult.rank = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    configResult.count = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    // limit defaults to 12 rather than 0 when its key is missing or not a number.
                    configResult.limit = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]), 12);
                    configResult.total = data.optInt(ChatUtils.decoderA.decode(new byte[0], new byte[0]));
                    // tag is set only on success, so a failed parse leaves any earlier value in
                    // place.
                    tag = configResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }
}
