/*
 * Sends a signed API call with a token, channel, name, mode and an on/off flag, and parses the
 * JSON reply into a Receipt. getUrl chooses one of two paths by mode, and getSecret encodes the
 * fields as parameters. parseStatus hands the result object to parseResult; it stores the Receipt
 * in the inherited tag and returns 1, or returns 2. JSON field names and paths are unmasked from
 * byte arrays at the point of use.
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

public class CheckRequest extends ApiClient.BaseRequest {

    public String token;
    public int mode;
    public int channel;
    public String name;
    public boolean enabled;

    /**
     * Sets the inherited signRequest flag and callback alongside the five request fields.
     */
    public CheckRequest(String token, int channel, String name, int mode, boolean enabled, ResultCallback callback) {
        super(false);
        this.token = token;
        this.channel = channel;
        this.name = name;
        this.mode = mode;
        this.enabled = enabled;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            // field names are stored XOR-masked with a repeating key
            byte[] codeBytes = {};
            byte[] codeKey = {97, 108};
            // Each byte is XORed with the key byte at k, and k restarts at 0 after the last key
            // byte. With a 2-byte key, bytes 0, 2 and 4 use key[0].
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            if (json.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] resultBytes = {};
                byte[] resultKey = {-110, 14};
                for (int i = 0, k = 0; i < resultBytes.length; i++, k++) {
                    if (k >= resultKey.length) {
                        k = 0;
                    }
                    resultBytes[i] ^= resultKey[k];
                }
                // optJSONObject gives null for a missing or non-object field, and parseResult then
                // returns null, so status 2 follows.
                Receipt receipt = parseResult(json.optJSONObject(new String(resultBytes, StandardCharsets.UTF_8)));
                if (receipt != null) {
                    tag = receipt;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null for a null object and otherwise a new Receipt. The caller's null check
     * therefore fails only when the result object is absent.
     */
    public final Receipt parseResult(JSONObject object) {
        if (object == null) {
            return null;
        }
        Receipt receipt = new Receipt();
        byte[] fieldBytes = {};
        byte[] fieldKey = {-39, 58};
        for (int i = 0, k = 0; i < fieldBytes.length; i++, k++) {
            if (k >= fieldKey.length) {
                k = 0;
            }
            fieldBytes[i] ^= fieldKey[k];
        }
        object.optInt(new String(fieldBytes, StandardCharsets.UTF_8));
        return receipt;
    }


    @Override
    public String getUrl() {
        // STATE_DONE selects the first path and any other mode the second, each appended to the
        // base URL.
        if (mode == AudioSeatControl.STATE_DONE) {
            byte[] path = {};
            byte[] key = {-109, 42};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        } else {
            byte[] path = {};
            byte[] key = {-22, -70};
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
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[]{}, new byte[]{}),
                this.token);
        String sMode = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params, sMode);
        String sChannel = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), channel, "", params, sChannel);
        params.put(codec.decode(new byte[]{}, new byte[]{})
                , name);
        params.put(codec.decode(new byte[]{}, new byte[]{}),
                enabled ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Receipt {
    }
}
