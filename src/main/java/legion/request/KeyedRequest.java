/*
 * Signed request that sends one id as its single encoded parameter and, on a status-200 reply,
 * hands back the nested JSON object untouched. Each key name and the URL path are rebuilt at call
 * time by XORing a byte array with a two-byte repeating mask. parseStatus publishes the payload
 * through tag before returning 1.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyedRequest extends ApiClient.BaseRequest {

    /**
     * The id sent under the unmasked parameter name in getSecret, fixed at construction.
     */
    public final String value;

    public KeyedRequest(String id) {
        super(true);
        value = id;
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            byte[] intKey = new byte[] {};
            byte[] intKeyMask = new byte[] {82, 121};
            // XOR-unmask with a repeating key
            for (int i = 0, j = 0; i < intKey.length; i++, j++) {
                if (j >= intKeyMask.length) {
                    j = 0;
                }
                intKey[i] ^= intKeyMask[j];
            }
            // optInt yields 0 for a missing or non-numeric field, so such replies fail this check
            // and return 2.
            if (obj.optInt(new String(intKey, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] objectKey = new byte[] {};
            byte[] objectKeyMask = new byte[] {14, 6};
            // XOR-unmask with a repeating key
            for (int i = 0, j = 0; i < objectKey.length; i++, j++) {
                if (j >= objectKeyMask.length) {
                    j = 0;
                }
                objectKey[i] ^= objectKeyMask[j];
            }
            JSONObject payload = obj.optJSONObject(new String(objectKey, StandardCharsets.UTF_8));
            if (payload != null) {
                // The raw JSONObject is stored, not a typed model, so callers read its fields
                // themselves.
                tag = payload;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] path = new byte[] {};
        byte[] pathMask = new byte[] {50, -109};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        byte[] paramKey = new byte[] {};
        byte[] paramKeyMask = new byte[] {-24, -43};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < paramKey.length; i++, j++) {
            if (j >= paramKeyMask.length) {
                j = 0;
            }
            paramKey[i] ^= paramKeyMask[j];
        }
        map.put(new String(paramKey, StandardCharsets.UTF_8), value);
        // The single-entry map is turned into the request's parameter string by ParamEncoder.
        return ParamEncoder.encode(map);
    }

    /**
     * Same as the one-argument constructor but also keeps a ResultCallback; the other constructor
     * never assigns callback.
     */
    public KeyedRequest(String id, ResultCallback callback) {
        super(true);
        value = id;
        signRequest = true;
        this.callback = callback;
    }

}
