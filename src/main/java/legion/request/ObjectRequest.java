/*
 * Sends a user id and session key as signed parameters and, on a 200 reply, keeps the reply's data
 * object unchanged in tag. The JSON keys, parameter keys and endpoint path all come from the same
 * inline loop that XORs a byte array with a two-byte mask, cycling the mask index. parseStatus
 * returns 1 only when the status is 200 and the data object is present, and 2 otherwise, including
 * when the body is not valid JSON.
 */
package legion.request;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest extends ApiClient.BaseRequest {

    public final String userId;
    public final String sessionKey;

    public ObjectRequest(String userId, String sessionKey) {
        super(true);
        this.userId = userId;
        this.sessionKey = sessionKey;
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            byte[] intKeyBytes = {};
            byte[] intKeyMask = {-7, -117};
            // j wraps to 0 once it reaches the mask length, so for a five-byte key the mask
            // indexes used are 0,1,0,1,0.
            for (int i = 0, j = 0; i < intKeyBytes.length; i++, j++) {
                if (j >= intKeyMask.length) {
                    j = 0;
                }
                intKeyBytes[i] ^= intKeyMask[j];
            }
            // optInt returns 0 for a missing key, which fails this test and leads to result 2.
            if (jsonObject.optInt(new String(intKeyBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] objectKeyBytes = {};
                byte[] objectKeyMask = {-89, -107};
                for (int i = 0, j = 0; i < objectKeyBytes.length; i++, j++) {
                    if (j >= objectKeyMask.length) {
                        j = 0;
                    }
                    objectKeyBytes[i] ^= objectKeyMask[j];
                }
                JSONObject data = jsonObject.optJSONObject(new String(objectKeyBytes, StandardCharsets.UTF_8));
                if (data != null) {
                    // The data object is passed on without any field mapping.
                    tag = data;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Logged only; the return below reports the failure.
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getEndpoint() {
        byte[] pathBytes = {};
        byte[] pathMask = {17, -124};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        byte[] firstKeyBytes = {};
        byte[] firstKeyMask = {-79, -111};
        // Decodes the key for userId with the same cycling XOR; the resulting string goes straight
        // into args.
        for (int i = 0, j = 0; i < firstKeyBytes.length; i++, j++) {
            if (j >= firstKeyMask.length) {
                j = 0;
            }
            firstKeyBytes[i] ^= firstKeyMask[j];
        }
        args.put(new String(firstKeyBytes, StandardCharsets.UTF_8), userId);
        byte[] secondKeyBytes = {};
        byte[] secondKeyMask = {-52, -70};
        for (int i = 0, j = 0; i < secondKeyBytes.length; i++, j++) {
            if (j >= secondKeyMask.length) {
                j = 0;
            }
            secondKeyBytes[i] ^= secondKeyMask[j];
        }
        // A null sessionKey is still stored, since HashMap accepts null values; how it is written
        // out is left to ParamEncoder.
        args.put(new String(secondKeyBytes, StandardCharsets.UTF_8), sessionKey);
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own.
        return null;
    }

}
