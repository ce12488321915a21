/*
 * Sends a signed call with token, channel and mode, and reads a Session expiry from the JSON
 * reply. getUrl picks a path by mode, and getSecret encodes three parameters. parseStatus checks
 * for status 200 and hands the result object to parseResult. It stores the Session in the
 * inherited tag and returns 1, or returns 2. Field and path names are unmasked from byte arrays at
 * the point of use.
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

public class SessionRequest extends ApiClient.BaseRequest {

    public String token;
    public int channel;
    public int mode;

    /**
     * Sets the inherited signRequest flag and callback besides the three fields.
     */
    public SessionRequest(String token, int channel, int mode, ResultCallback callback) {
        super(false);
        this.token = token;
        this.channel = channel;
        this.mode = mode;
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
            byte[] codeKey = {67, -81};
            // Repeating XOR key: k returns to 0 once it reaches 2, so bytes 0, 2 and 4 use key[0]
            // and bytes 1, 3 and 5 use key[1].
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            if (json.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] resultBytes = {};
                byte[] resultKey = {-124, 51};
                for (int i = 0, k = 0; i < resultBytes.length; i++, k++) {
                    if (k >= resultKey.length) {
                        k = 0;
                    }
                    resultBytes[i] ^= resultKey[k];
                }
                Session result = parseResult(json.optJSONObject(new String(resultBytes, StandardCharsets.UTF_8)));
                if (result != null) {
                    tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Null input gives null, which parseStatus treats as failure. Otherwise it returns a Session
     * whose expiry comes from optLong, which is 0 if the field is absent or not numeric.
     */
    public final Session parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        Session session = new Session();
        byte[] fieldBytes = {};
        byte[] fieldKey = {53, 105};
        for (int i = 0, k = 0; i < fieldBytes.length; i++, k++) {
            if (k >= fieldKey.length) {
                k = 0;
            }
            fieldBytes[i] ^= fieldKey[k];
        }
        session.expiry = json.optLong(new String(fieldBytes, StandardCharsets.UTF_8));
        return session;
    }

    @Override
    public String getUrl() {
        // STATE_DONE selects the first path and any other mode the second, both appended to the
        // base URL.
        if (mode == AudioSeatControl.STATE_DONE) {
            byte[] path = {};
            byte[] key = {-124, -35};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        } else {
            byte[] path = {};
            byte[] key = {29, -108};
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
        params.put(codec.decode(new byte[]{}, new byte[]{}), token);
        String sMode = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params, sMode);
        String sChannel = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), channel, "", params, sChannel);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Session {
        /**
         * Holds the value read by parseResult; it is 0 when the reply lacked it.
         */
        public long expiry;
    }
}
