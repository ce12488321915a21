/*
 * Sends a signed API call carrying a token, channel, name and mode, and turns the JSON reply into
 * a status. getUrl picks one of two paths by mode, and getSecret packs the fields into an encoded
 * parameter string. parseStatus returns 1 with an Ack in the inherited tag, or 2. Field names and
 * path segments are kept as masked byte arrays and unmasked just before use.
 */
package api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.vcall.panel.AudioSeatControl;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRequest extends ApiClient.BaseRequest {

    public String token;
    public int channel;
    public String name;
    public int mode;

    /**
     * Also sets the inherited signRequest flag and callback, so the request is marked for signing.
     */
    public BindRequest(String token, int channel, String name, int mode, ResultCallback callback) {
        super(false);
        this.token = token;
        this.channel = channel;
        this.name = name;
        this.mode = mode;
        signRequest = true;
        this.callback = callback;
    }


    /**
     * Returns 1 only when the body is JSON, its status field is 200 and a result object exists. An
     * empty body, malformed JSON, any other status or a missing result gives 2.
     */
    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            // field names are stored XOR-masked with a repeating key
            byte[] codeBytes = {};
            byte[] codeKey = {-8, -124};
            // Repeating-key XOR: k wraps to 0 when it reaches the key length, so byte i uses key[i
            // % 2]; byte 3 takes key[1].
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            // optInt gives 0 for an absent or non-numeric field, which falls through to status 2.
            int code = json.optInt(new String(codeBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                byte[] resultBytes = {};
                byte[] resultKey = {77, 104};
                for (int i = 0, k = 0; i < resultBytes.length; i++, k++) {
                    if (k >= resultKey.length) {
                        k = 0;
                    }
                    resultBytes[i] ^= resultKey[k];
                }
                // optJSONObject returns null for a missing or non-object field, which leaves
                // response null and the method returning 2.
                JSONObject res = json.optJSONObject(new String(resultBytes, StandardCharsets.UTF_8));
                Ack response = null;
                if (res != null)
                    response = new Ack();
                if (response != null) {
                    // Ack carries no data; its presence in tag is the success signal.
                    tag = response;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        // A mode equal to AudioSeatControl.STATE_DONE selects the first path and any other mode
        // the second; both are appended to the base URL.
        if (mode == AudioSeatControl.STATE_DONE) {
            byte[] path = {};
            byte[] key = {-92, 41};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        } else {
            byte[] path = {};
            byte[] key = {38, 100};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getSecret() {
        // Token and name go into the map directly. Mode and channel pass through
        // ViewHelper.appendAndPut with an empty StringBuilder, an empty prefix, the map and their
        // key. ParamEncoder then encodes the finished map.
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[]{}, new byte[]{}),
                this.token);
        String sMode = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params,
                sMode);
        String sChannel = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), channel, "", params, sChannel);
        params.put(codec.decode(new byte[]{}, new byte[]{}), name);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Ack {

    }
}
