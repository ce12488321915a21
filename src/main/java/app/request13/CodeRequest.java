/*
 * Builds a request that sends a text value and an integer type along with the current user's
 * token, and turns the server's JSON reply into a status. getUrl appends a decoded path to
 * AppConstants.getBaseUrl(). getSecret packs the token, text and type into one encoded string
 * through ViewHelper.putIntAndEncode. parseStatus returns 1 for success and 2 otherwise, and on
 * code 4004 it stores one reply field in the inherited tag.
 */
package app.request13;

import android.text.TextUtils;

import keys.CodeKeys;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeRequest extends ApiClient.BaseRequest {

    public String text;
    public int type;

    /**
     * Stores the inputs that getSecret reads later. The callback is kept as given, so a null
     * callback stays null, unlike the requests that substitute NoOpCallback.
     */
    public CodeRequest(String text, int type, ResultCallback resultCallback) {
        super(false);
        this.text = text;
        this.type = type;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String result) {
        // An empty or null reply is failure 2 and is not parsed.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            // decoded keys whose values are not used
            CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {79, 66});
            CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {});
            JSONObject dObject = new JSONObject(result);
            int code = dObject.optInt(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {}));
            JSONObject data = dObject.optJSONObject(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {}));
            // When the nested object is missing, state defaults to 1, so a reply carrying only
            // code 200 still counts as success.
            int state = data != null ? data.optInt(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {})) : 1;
            // Success needs both top-level code 200 and state 1. For example, code 200 with state
            // 0 falls through to 2.
            if (code == 200 && state == 1) {
                return 1;
            }
            // For code 4004 a string field of the reply is kept in tag before failure is reported.
            if (code == 4004) {
                tag = dObject.optString(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {}));
                return 2;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and ends as failure 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {121, 80};
        // This is a repeating-key XOR: k wraps to 0 after the last key byte, so byte i is combined
        // with key[i % key.length]. With a two-byte key, i=2 uses key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {}), UserManager.instance.getToken());
        params.put(CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {}), text);
        String typeKey = CodeKeys.decoderJ.decode(new byte[] {}, new byte[] {});
        // The type is added as an int under typeKey and the map is encoded in one call; params is
        // passed as two of the helper's arguments.
        return ViewHelper.putIntAndEncode(type, params, typeKey, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
