/*
 * Checks the status of a session id with the server and sorts the reply into one of three int
 * results. The constructor stores the id and callback and turns on request signing. getSecret
 * sends the id as the only parameter, and getUrl appends a runtime-built path to the base URL.
 * parseStatus returns 4 when the status field is 404, 1 when it is 200, and 2 for any other value,
 * an empty body or malformed JSON; no tag is stored.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckRequest extends ApiClient.BaseRequest {
    public String sessionId;

    public StatusCheckRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.sessionId = str;
        this.callback = resultCallback;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {-8, -105};
        // The mask index wraps at the mask length, so bytes alternate between -8 and -105.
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
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // An empty or null body is rejected before parsing, avoiding a JSONException for that
        // case.
        if (TextUtils.isEmpty(str)) return 2;
        try {
            JSONObject jS = new JSONObject(str);
            // 404 is tested first and has its own result, so callers can tell it apart from other
            // non-200 replies.
            if (jS.optInt(codec.decode(new byte[]{}, new byte[]{})) == 404) {
                return 4;
            }
            // Example: a body whose status field is 500, or lacks it so optInt gives 0, fails both
            // tests and yields 2.
            if (jS.optInt(codec.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        byte[] keyBytes = {};
        byte[] keyMask = {30, -117};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        // The key is rebuilt from its masked bytes on every call; the value is the session id
        // given to the constructor.
        map.put(new String(keyBytes, StandardCharsets.UTF_8), sessionId);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
