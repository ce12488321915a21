/*
 * Sends the payload string as the only parameter of a request to a path under
 * AppConstants.getBaseUrl(). Both the path and the parameter name are built by XORing byte arrays
 * with a repeating two-byte mask. parseStatus reads the reply's code field. On 200 it stores a
 * Data instance in tag and returns 1; an empty reply, malformed JSON or any other code returns 2.
 * Data has no fields, so success is carried only by the returned 1 and the type of tag.
 */
package app.net.response;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat.util.ChatUtils;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends ApiClient.BaseRequest {

    public String payload;

    public StatusResponse(String payload, ResultCallback callback) {
        super(true);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String strResult) {
        if (TextUtils.isEmpty(strResult)) return 2;
        try {
            JSONObject object = new JSONObject(strResult);
            int code = object.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{-44, 101}));

            Data data = new Data();
            // Both status and the data object are read from the top level of the reply, and a 200
            // reply is reported as success whatever status holds.
            if (code == 200) {
                JSONObject dataObject = object.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                int status = object.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));

                if (status == 0 && dataObject != null) {
                    JSONObject obj = dataObject.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                    if (obj != null) {
                        obj.optString(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                    }
                }

                tag = data;
                return 1;
            }
        } catch (JSONException e) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR the path bytes with a repeating mask
        byte[] path = {};
        byte[] mask = {127, -66};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            path[i] ^= mask[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        byte[] name = {};
        byte[] mask = {51, 114};
        // Same wrapping mask index as in getUrl: byte i is XORed with mask[i % 2], on a fresh
        // array each call.
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            name[i] ^= mask[k];
        }
        // payload is sent unchanged under one decoded name, and the string ParamEncoder.encode
        // builds from the map is returned.
        map.put(new String(name, StandardCharsets.UTF_8), payload);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Data {

    }
}
