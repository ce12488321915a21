/*
 * Builds a signed API request for room information and wraps the data object of a successful JSON
 * reply in an AlveRelInfoBean stored in the inherited tag field. getSecret encodes the room and
 * session parameters, getUrl appends a fixed path to the base URL, and parseStatus returns 1 on
 * success and 2 otherwise.
 */
package app.alverel.request;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoBean;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;

public class AlveRelInfoRequest extends ApiClient.BaseRequest {
    public String roomId;
    public String sessionId;

    public AlveRelInfoRequest(String roomId, String sessionId) {
        super(true);
        this.roomId = roomId;
        this.sessionId = sessionId;
        signRequest = true;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        // roomId is added even when null or empty, while sessionId is added only when non-empty.
        params.put(xorDecode(new byte[]{}, new byte[]{-119, 86}), roomId);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(xorDecode(new byte[]{}, new byte[]{79, 58}), sessionId);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{90, 5});
    }

    // Returns 1 when the response was parsed, 2 on an empty or invalid response.
    @Override
    public int parseStatus(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            // Success means a status field equal to 200; optInt reads a missing one as 0, which
            // ends at return 2.
            if (json.optInt(xorDecode(new byte[]{}, new byte[]{-92, 123})) == 200) {
                JSONObject data = json.optJSONObject(xorDecode(new byte[]{}, new byte[]{55, 20}));
                // data may be null when the reply has no such object; it is passed to the bean
                // unchecked and the call still reports success.
                tag = new AlveRelInfoBean(data);
                return 1;
            }
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{91, -59});
            e.toString();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }



}
