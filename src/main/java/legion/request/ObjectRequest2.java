/*
 * Sends two strings in a signed API request and passes back the raw data object from the reply.
 * Parameter names and reply keys are built by XOR loops over byte arrays. parseStatus stores the
 * nested JSONObject itself in tag, without copying any fields out of it, and returns 1. It returns
 * 2 when the code is not 200, the object is missing, or the text is not valid JSON.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest2 extends ApiClient.BaseRequest {
    /**
     * second comes from the constructor's type argument and first from its obj argument.
     */
    public final String second;
    public final String first;

    public ObjectRequest2(String obj, String type, ResultCallback callback){
        super(true);
        first = obj;
        second = type;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            byte[] codeKey = {};
            byte[] codeMask = {1, -21};
            // Byte i is XORed with mask byte i modulo 2, with j wrapping once it reaches the mask
            // length.
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) j = 0;
                codeKey[i] ^= codeMask[j];
            }
            int code = json.optInt(new String(codeKey, StandardCharsets.UTF_8));
            // Any other code, including a missing one that reads as 0, returns 2 without looking
            // at the data object.
            if (code == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {-120, 121};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) j = 0;
                    dataKey[i] ^= dataMask[j];
                }
                JSONObject obj = json.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                if (obj != null) {
                    // The JSONObject is stored as it is, so callers read its fields themselves.
                    tag = obj;
                    return 1;
                } else
                    return 2;
            } else return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException has been printed, so parse errors share result 2 with
        // the other failures.
        return 2;
    }
    @Override
    public String getBaseUrl() {
        byte[] path = {};
        byte[] pathMask = {24, 65};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Each parameter name has its own mask and is decoded just before its put.
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {};
        byte[] firstMask = {-88, -80};
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= firstMask.length) j = 0;
            firstKey[i] ^= firstMask[j];
        }
        // first is put in unchanged, without any null check.
        params.put(new String(firstKey, StandardCharsets.UTF_8), first);
        byte[] secondKey = {};
        byte[] secondMask = {9, 123};
        for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
            if (j >= secondMask.length) j = 0;
            secondKey[i] ^= secondMask[j];
        }
        params.put(new String(secondKey, StandardCharsets.UTF_8), second);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
