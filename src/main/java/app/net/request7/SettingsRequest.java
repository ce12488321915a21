/*
 * Unsigned request that carries a ResultCallback and, on a 200 reply, exposes the raw data JSON
 * object through tag without further parsing. The URL is the base URL plus an XOR-assembled path,
 * getSecret returns a literal empty string and getHeaders returns null.
 */
package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

public class SettingsRequest extends ApiClient.BaseRequest {

    public SettingsRequest(ResultCallback works) {
        super(true);
        // Stored in the inherited callback field; signRequest is left as the base class sets it.
        callback = works;
    }

    // Returns 1 when the response reports success, 2 otherwise.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(body);

            byte[] codeKey = new byte[0];
            byte[] codeMask = new byte[]{-124, 95};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            // A missing code reads as 0 through optInt and fails.
            if (root.optInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = new byte[0];
                byte[] dataMask = new byte[]{99, -106};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                // optJSONObject returns null when the member is absent or not an object, and that
                // null is stored while success is still reported, so code that reads tag has to
                // check for it.
                tag = root.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                return 1;
            }
            return 2;
        } catch (JSONException e) {
        }
        // Reached only after a JSONException.
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathKey = new byte[0];
        byte[] pathMask = new byte[]{100, -2};
        for (int i = 0, j = 0; i < pathKey.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathKey[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return "";
    }
}
