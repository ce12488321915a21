/*
 * Signed request that sends two values under two separately unmasked parameter names and returns
 * the reply's nested JSON object as is. parseStatus checks for status 200, then stores the nested
 * object in tag and returns 1; any other outcome returns 2. Every key name and the URL path are
 * rebuilt on each call by XORing a byte array against its own two-byte repeating mask.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.share3.AppConstants;

import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest extends ApiClient.BaseRequest {

    /**
     * Sent under the first unmasked name in getSecret.
     */
    public final String firstValue;

    /**
     * Sent under the second unmasked name in getSecret.
     */
    public final String secondValue;

    /**
     * This class offers no constructor that takes a ResultCallback.
     */
    public PairRequest(String param, String value) {
        super(true);
        firstValue = param;
        secondValue = value;
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            byte[] intKey = new byte[] {};
            byte[] intKeyMask = new byte[] {45, -103};
            // XOR-unmask with a repeating key
            for (int i = 0, j = 0; i < intKey.length; i++, j++) {
                if (j >= intKeyMask.length) {
                    j = 0;
                }
                intKey[i] ^= intKeyMask[j];
            }
            // A missing status reads as 0 and is rejected the same as any non-200 code.
            if (obj.optInt(new String(intKey, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] objectKey = new byte[] {};
            byte[] objectKeyMask = new byte[] {-84, -117};
            // XOR-unmask with a repeating key
            for (int i = 0, j = 0; i < objectKey.length; i++, j++) {
                if (j >= objectKeyMask.length) {
                    j = 0;
                }
                objectKey[i] ^= objectKeyMask[j];
            }
            JSONObject payload = obj.optJSONObject(new String(objectKey, StandardCharsets.UTF_8));
            if (payload != null) {
                // The untyped JSONObject goes to tag, and callers pull fields from it themselves.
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
        byte[] pathMask = new byte[] {-1, -8};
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
        byte[] firstKey = new byte[] {};
        byte[] firstKeyMask = new byte[] {-112, 113};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= firstKeyMask.length) {
                j = 0;
            }
            firstKey[i] ^= firstKeyMask[j];
        }
        // HashMap iteration order is unspecified, so putting this pair first gives ParamEncoder no
        // ordering guarantee; if both names unmask to the same string, the second put overwrites
        // this value.
        map.put(new String(firstKey, StandardCharsets.UTF_8), firstValue);
        byte[] secondKey = new byte[] {};
        byte[] secondKeyMask = new byte[] {-39, 89};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
            if (j >= secondKeyMask.length) {
                j = 0;
            }
            secondKey[i] ^= secondKeyMask[j];
        }
        map.put(new String(secondKey, StandardCharsets.UTF_8), secondValue);
        // ParamEncoder turns both entries into the single parameter string.
        return ParamEncoder.encode(map);
    }
}
