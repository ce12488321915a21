/*
 * Builds a signed request whose URL is the app base URL plus a path unmasked at call time, and
 * turns its JSON reply into a FlagResult carrying one boolean. parseStatus returns 1 and stores
 * that result in tag only for a status-200 reply that holds a nested object; every other outcome
 * returns 2.
 */
package legion.request;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.share3.AppConstants;

import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagRequest extends ApiClient.BaseRequest {

    public FlagRequest() {
        super(true);
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = new byte[] {};
        byte[] pathMask = new byte[] {25, 73};
        // XOR-unmask with a repeating key
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        // Empty or null text is turned away before the JSONObject constructor would throw on it.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(response);
            XorCodec codec = ChatUtils.codec;
            if (obj.optInt(codec.decode(new byte[] {-119, -92, -101, -92, -113, -93}, new byte[] {-6, -48})) == 200) {
                JSONObject temp = obj.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
                if (temp != null) {
                    FlagResult result = new FlagResult();
                    // The default of 1 means a missing key gives false; only a stored 2 gives
                    // true.
                    result.show = temp.optInt(codec.decode(new byte[] {}, new byte[] {}), 1) == 2;
                    tag = result;
                    return 1;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return 2;
    }

    public static class FlagResult {
        public boolean show;
    }
}
