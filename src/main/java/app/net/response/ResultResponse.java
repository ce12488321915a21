/*
 * Requests one page of results for a session key by sending sessionKey, pageIndex and pageSize,
 * and turns the reply into a Payload. getUrl appends a path, decoded with a repeating two-byte XOR
 * mask, to AppConstants.getBaseUrl(). getSecret hands the parameter map to ParamEncoder.encode.
 * parseStatus returns 1 with a Payload in tag when the reply's code field is 200. It returns 2 for
 * an empty reply, malformed JSON or any other code. The caller's ResultCallback is stored as the
 * request's callback.
 */
package app.net.response;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat.util.ChatUtils;

import app.async.pool.ParamEncoder;

import app.params.ViewHelper;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponse extends ApiClient.BaseRequest {

    public String sessionKey;
    public int pageIndex;
    public int pageSize;

    public ResultResponse(String sessionKey, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.sessionKey = sessionKey;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String strResult) {
        if (TextUtils.isEmpty(strResult)) return 2;
        try {
            JSONObject object = new JSONObject(strResult);
            int code = object.optInt(ChatUtils.decoderC.decode(new byte[]{38, -4, 52, -4, 32, -5}, new byte[]{85, -120}));
            Payload payload = new Payload();
            // A 200 reply counts as success even when the nested objects are missing; the Payload
            // then keeps its defaults, enabled false and ids null.
            if (code == 200) {
                JSONObject dataObject = object.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                if (dataObject != null) {
                    JSONObject result = dataObject.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                    if (result != null) {
                        // Only the integer 1 sets enabled; 0, 2 or a missing key all give false.
                        payload.enabled = (result.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})) == 1);
                        JSONArray array = result.optJSONArray(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                        // ids stays null, not an empty list, when the array is absent or has no
                        // elements, so readers must check for null.
                        if (array != null && array.length() > 0) {
                            int len = array.length();
                            payload.ids = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                // optString turns each element into a string, so a numeric element
                                // 42 is stored as "42".
                                payload.ids.add(array.optString(i));
                            }
                        }
                    }
                }
                tag = payload;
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
        byte[] mask = {-113, 69};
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
        map.put(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), sessionKey);
        String indexName = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        // Each page number goes to ViewHelper.appendAndPut together with the map and its decoded
        // key name, each time with a new StringBuilder and an empty string.
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", map, indexName);
        String sizeName = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", map, sizeName);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Filled only on a 200 reply and handed to the callback through tag; both fields can keep
     * their defaults.
     */
    public static class Payload {
        public boolean enabled;
        public List<String> ids;
    }

}
