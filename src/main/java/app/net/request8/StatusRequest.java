/*
 * Sends the request token, the UserManager session token and a user id to a status endpoint, and
 * reports only whether the reply's code was 200. getUrl joins the base URL with a decoded path,
 * and getSecret encodes the three values. parseStatus returns 1 for 200, 260 for any other code
 * and 261 when the reply is not valid JSON. No tag is ever set, so callers learn only the status.
 */
package app.net.request8;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.widget.TextHelper;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {
    public String token;
    public String userId;

    public StatusRequest(String token, String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.token = token;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-9, 83};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        XorCodec codec = CosClient.codec;
        HashMap<String, String> hashMap = new HashMap();
        TextHelper.putAppendedInMap(new StringBuilder(), this.token, "", hashMap, codec.decode(new byte[]{}, new byte[]{}));
        // The session token is taken from UserManager when the secret is built, so it reflects the
        // login current at that moment.
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        int code;
        try {
            JSONObject json = new JSONObject(data);
            // The field name is decoded in place with the two key bytes alternating, in the same
            // way as in getUrl.
            byte[] name = {};
            byte[] key = {99, -87};
            // XOR-decode the field name with the repeating key
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            // optInt returns 0 for a missing or non-numeric field, so that reply yields 260, not
            // 261.
            code = json.optInt(new String(name, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, for example on an empty reply
            // string.
            e.printStackTrace();
            return 261;
        }
        // Exactly 200 maps to success; every other code, including other 2xx values, gives 260.
        return code == 200 ? 1 : 260;
    }
}
