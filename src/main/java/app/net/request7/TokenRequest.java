/*
 * Unsigned request that sends one value, held in the token field, and reports only whether the
 * reply's code is 200; tag is never written. getSecret maps an XOR-assembled key to token and
 * returns ParamEncoder.encode of that map, while getUrl appends an XOR-assembled path to the base
 * URL.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

public class TokenRequest extends ApiClient.BaseRequest {

    /**
     * Filled from the constructor's user argument and read each time getSecret runs.
     */
    public String token;

    public TokenRequest(String user, ResultCallback callback) {
        super(true);
        this.token = user;
        // The callback goes to the inherited field and nothing else is set, so signRequest keeps
        // its base value.
        this.callback = callback;
    }

    // Returns 1 when the response reports success, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(body);
            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{-50, -8};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            int code = root.optInt(new String(codeKey, StandardCharsets.UTF_8));
            // Success needs nothing beyond the code; any data in the reply is ignored.
            if (code == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
        }
        // Reached after malformed JSON.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{125, 107};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();
        byte[] tokenKey = new byte[0];
        byte[] tokenMask = new byte[]{-125, 1};
        // The same wrapping XOR as in getUrl: key byte i is combined with mask byte i modulo the
        // mask length, which is 2 here.
        for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
            if (j >= tokenMask.length) {
                j = 0;
            }
            tokenKey[i] ^= tokenMask[j];
        }
        String key = new String(tokenKey, StandardCharsets.UTF_8);
        // A null token passed to the constructor would be stored as a null map value.
        paramList.put(key, token);

        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
