/*
 * Sends a single payload value under one decoded parameter name to a path under the base URL.
 * parseStatus treats the reply as successful exactly when its top-level integer equals 200.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleKeyRequest extends ApiClient.BaseRequest {

    public String payload;

    public SingleKeyRequest(String payload, ResultCallback callback) {
        // Unlike the other requests here, the base constructor always receives true, and callers
        // cannot choose otherwise.
        super(true);
        this.payload = payload;
        this.signRequest = true;
        this.callback = callback;
    }
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // bytes are XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {-26, -113};
        // k cycles through 0 and 1, so byte i is XORed with mask[i % 2]. The array literal is new
        // on each call, so repeated calls decode from the same starting bytes.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            path[i] ^= mask[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }
    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        byte[] name = {};
        byte[] mask = {-36, -86};
        // The parameter name is decoded afresh on every getSecret call, in the same way as the
        // path in getUrl.
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            name[i] ^= mask[k];
        }
        // The map holds exactly one entry, keyed by the decoded name.
        map.put(new String(name, StandardCharsets.UTF_8), payload);
        return ParamEncoder.encode(map);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
    @Override
    public int parseStatus(String json) {
        // 1 = success, 2 = failure
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] codeName = {};
            byte[] codeMask = {49, 92};
            for (int i = 0, k = 0; i < codeName.length; i++, k++) {
                if (k >= codeMask.length) {
                    k = 0;
                }
                codeName[i] ^= codeMask[k];
            }
            // optInt gives 0 for a missing key, and that leads to return 2.
            int code = jsonObject.optInt(new String(codeName, StandardCharsets.UTF_8));
            if (code == 200) {
                byte[] dataName = {};
                byte[] dataMask = {-72, -115};
                for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                    if (k >= dataMask.length) {
                        k = 0;
                    }
                    dataName[i] ^= dataMask[k];
                }
                // The nested object is looked up but not kept, so whether the result is 1 or 2
                // depends only on the code.
                jsonObject.optJSONObject(new String(dataName, StandardCharsets.UTF_8));
                return 1;
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object lands here and then falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

}
