/*
 * Sends three strings in a signed API request and reports only the status code of the reply.
 * parseStatus maps code 200 to 1 and code 432 to 5. It maps every other code, an empty response,
 * and invalid JSON to 2, and it never sets tag.
 */
package legion.request;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCodeRequest extends ApiClient.BaseRequest {

    /**
     * These fields come from the constructor's value, count and userId arguments, in that order.
     */
    public final String first;
    public final String second;
    public final String third;

    public StatusCodeRequest(String value, String count, String userId, ResultCallback callback) {
        super(true);
        this.first = value;
        this.second = count;
        this.third = userId;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty is true for both null and "", so either one returns 2 without reaching
        // the JSON parser.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject jsonObject = new JSONObject(response);
            byte[] codeKey = {};
            byte[] codeMask = {-31, -100};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) j = 0;
                codeKey[i] ^= codeMask[j];
            }
            // A missing code reads as 0 through optInt, so it ends at the final return of 2.
            int code = jsonObject.optInt(new String(codeKey, StandardCharsets.UTF_8));
            if (code == 200)
                return 1;
            // 432 is the only code mapped to a result of its own, so callers can tell it apart
            // from the general failure 2.
            if (code == 432) {
                return 5;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        byte[] path = {};
        byte[] pathMask = {-58, -119};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            // j wraps to 0 at the mask length, so the two mask bytes alternate across the path
            // bytes.
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // All three strings go in under decoded names, and none of them is checked for null first.
        Map<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), first);
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), second);
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), third);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
