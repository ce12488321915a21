/*
 * Request that sends a token to a server path and turns the JSON reply into a status. The
 * constructor stores the token and callback. getUrl and getSecret rebuild their string literals at
 * call time by XOR with a short repeating key. getSecret wraps the token in a one-entry map for
 * ParamEncoder. parseStatus returns 1 for success or 2 for any failure, and on success keeps one
 * field of the body in tag.
 */
package app.request4;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends ApiClient.BaseRequest {
    public String token;
    public SignedRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
    }
    @Override
    public String getUrl() {
        byte[] path = {57, -81, 100, -70, 115, -93, 127, -67, 57, -72, 39, -31, 113, -85, 98, -111, 122, -81, 120, -87,
                99, -81, 113, -85};
        // Key byte i % 2 is applied to byte i, so bytes at even positions use the first key byte
        // and bytes at odd positions use the second.
        byte[] pathKey = {22, -50};
        // XOR each byte with the repeating key
        for (int i = 0; i < path.length; i++) {
            path[i] ^= pathKey[i % pathKey.length];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }
    @Override
    public String getSecret() {
        HashMap<String, Object> params = new HashMap<>();
        byte[] name = {-92, 5, -74};
        byte[] nameKey = {-49, 96};
        for (int i = 0; i < name.length; i++) {
            name[i] ^= nameKey[i % nameKey.length];
        }
        params.put(new String(name, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(params);
    }
    @Override
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
    @Override
    public int parseStatus(String text) {
        if (TextUtils.isEmpty(text)){
            // A null or empty body counts as failure, and no JSON parsing is attempted.
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            byte[] codeName = {101, 85, 119, 85, 99, 82};
            byte[] codeKey = {22, 33};
            for (int i = 0; i < codeName.length; i++) {
                codeName[i] ^= codeKey[i % codeKey.length];
            }
            int code = jsonObject.optInt(new String(codeName, StandardCharsets.UTF_8));
            // Only a code of exactly 200 succeeds; optInt yields 0 when the field is absent or not
            // numeric, so a missing code fails.
            if (code == 200){
                byte[] dataName = {100, -93, 116, -93};
                byte[] dataKey = {0, -62};
                for (int i = 0; i < dataName.length; i++) {
                    dataName[i] ^= dataKey[i % dataKey.length];
                }
                // tag is set only on the success path; failures leave it unchanged.
                this.tag = jsonObject.optString(new String(dataName, StandardCharsets.UTF_8));
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON falls through to the failure value 2 below.
            e.printStackTrace();
        }
        return 2;
    }
}
