/*
 * Sends a user id to the server and reports only whether the reply's status field equals 200.
 * getSecret places the id in the parameter map, and getUrl appends a runtime-built path to the
 * base URL. parseStatus answers 1 for a status of 200 and 2 in every other case, and sets no tag.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCheckRequest extends ApiClient.BaseRequest {
    /**
     * Final, so the id is fixed at construction and read each time getSecret builds the
     * parameters.
     */
    public final String userId;

    public static class ResultCount {
        public int count;
    }

    public ResultCheckRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.userId = str;
        // The callback is stored as given with no no-op fallback, and signRequest is not set here,
        // so it keeps the base class value.
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {-18, -120};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return base + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) return 2;
        try {
            JSONObject jS = new JSONObject(str);
            byte[] codeKeyBytes = {};
            byte[] codeKeyMask = {-91, -50};
            // k steps with i and wraps at the mask length, so even bytes use -91 and odd bytes use
            // -50.
            for (int i = 0, k = 0; i < codeKeyBytes.length; i++, k++) {
                if (k >= codeKeyMask.length) {
                    k = 0;
                }
                codeKeyBytes[i] ^= codeKeyMask[k];
            }
            // optInt returns 0 for a missing or non-numeric field, so such a reply falls through
            // to 2.
            if (jS.optInt(new String(codeKeyBytes, StandardCharsets.UTF_8)) == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException and a status other than 200 both reach this single return.
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        byte[] keyBytes = {};
        byte[] keyMask = {6, 118};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        map.put(new String(keyBytes, StandardCharsets.UTF_8), this.userId);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
