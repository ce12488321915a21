/*
 * Two-integer form of ExtendedStatsRequest. It sends arg1 and arg2, adds one constant pair when
 * type is 1, and stores any parsed JSON reply in tag.
 */
package app.request6;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class StatsRequest extends ApiClient.BaseRequest {
    public int arg1;
    public int arg2;
    public int type;

    /**
     * The callback comes before type, matching ExtendedStatsRequest's argument order.
     */
    public StatsRequest(int arg1, int arg2, ResultCallback callback, int type) {
        super(true);
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.type = type;
        this.callback=callback;
    }


    @Override
    public int parseStatus(String str) {
        // Returns 2 for an empty or malformed body; otherwise it keeps the object in tag and
        // returns 1.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            tag = new JSONObject(str);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {62, -32};
        // XOR each byte with the repeating mask
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // Restarts the mask after its second byte, so byte i uses mask[i % 2].
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        StringBuilder p1 = new StringBuilder();
        String k1 = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
        // arg1 is added before arg2, each with a fresh builder and an empty prefix.
        ViewHelper.appendAndPut(p1, arg1, "", params, k1);

        StringBuilder p2 = new StringBuilder();
        String k2 = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(p2, arg2, "", params, k2);

        // Only type 1 adds a pair here; type 2, which adds one in ExtendedStatsRequest, adds
        // nothing.
        if (type == 1) {
            params.put(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        }
        // The map is encoded by ParamEncoder into the request's parameter string.
        return ParamEncoder.encode(params);
    }
}
