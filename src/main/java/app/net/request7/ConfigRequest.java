/*
 * Signed request whose reply is reduced to a ConfigResult holding two integers: a level and an
 * optional nested limit amount. Member names in parseStatus come from byte arrays passed to
 * ChatUtils.decoderC.decode, while getUrl builds its path with an inline XOR loop. The base URL
 * and the signing secret come from AppConstants and PaintFactory, as in the other signed requests.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;

public class ConfigRequest extends ApiClient.BaseRequest {

    public ConfigRequest() {
        super(true);
        this.signRequest = true;
    }

    // Returns 1 when the response was parsed, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(body);

            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{-45, -79};
            // The same codec instance is reused for every member name read in this method.
            XorCodec decoderC = ChatUtils.decoderC;
            // A missing or non-numeric code reads as 0 through optInt, so it fails here just like
            // any other non-200 value.
            if (root.optInt(decoderC.decode(codeKey, codeMask)) != 200) {
                return 2;
            }

            byte[] dataKey = new byte[0];
            byte[] dataMask = new byte[0];
            JSONObject data = root.optJSONObject(decoderC.decode(dataKey, dataMask));
            if (data == null) {
                return 2;
            }

            ConfigResult result = new ConfigResult();

            byte[] levelKey = new byte[0];
            byte[] levelMask = new byte[0];
            // level defaults to 0 when it is absent, so a 0 here cannot tell a missing level from
            // a real zero.
            result.level = data.optInt(decoderC.decode(levelKey, levelMask));

            byte[] limitKey = new byte[0];
            byte[] limitMask = new byte[0];
            JSONObject limit = data.optJSONObject(decoderC.decode(limitKey, limitMask));
            // The limit object is optional: without it, result.limit keeps its default of 0 and
            // parsing still succeeds.
            if (limit != null) {
                byte[] amountKey = new byte[0];
                byte[] amountMask = new byte[0];
                result.limit = limit.optInt(decoderC.decode(amountKey, amountMask));
            }

            // tag is assigned only once every required piece is present, so the failure paths
            // leave it as it was.
            tag = result;
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{113, -4};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSecret();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Plain holder placed in tag on success; both fields start at 0.
     */
    public static class ConfigResult {
        public int level;
        public int limit;
    }
}
