/*
 * Sends a signed request to the base URL plus a path decoded at call time, with body parameters
 * taken from PaintFactory.buildParams and no extra headers. parseStatus needs a status of 200 and
 * an inner object. It then stores whatever RoomMeta.parse builds from that object's nested field
 * in tag.
 */
package app.net.request7;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.chatcall.model.RoomMeta;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserRequest extends ApiClient.BaseRequest {
    public CurrentUserRequest() {
        super(true);
        // Assigned after super(true) returns, so this is the value the instance keeps.
        this.signRequest = true;
    }

    @Override
    public String getSecret() {
        return PaintFactory.buildParams();
    }

    @Override
    public String getUrl() {
        // The path array is built anew on each call, so decoding it in place never decodes
        // already-decoded bytes.
        byte[] path = {};
        byte[] key = {37, 72};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body returns 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[]{1, -48})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            if (optJSONObject == null) {
                return 2;
            }
            // The nested field is read with optJSONObject, so RoomMeta.parse may be given null
            // when the key is absent, and the method still returns 1.
            this.tag = RoomMeta.parse(optJSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0])));
            return 1;
        } catch (JSONException unused) {
            return 2;
        }
    }
}
