/*
 * Builds a signed request that sends name under one decoded parameter name to a decoded path on
 * the base URL, with the body encoded by ParamEncoder. parseStatus sets the inherited tag to true
 * and returns 1 when the status is 200 and a count field is at least 1, so 1, 2 or 50 all succeed.
 * Other replies return 2. A null callback is replaced by a NoOpCallback.
 */
package request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NameRequest extends ApiClient.BaseRequest {
    /**
     * Not final. getSecret reads it at call time, so a later assignment changes what is encoded.
     */
    public String name;

    public NameRequest(boolean flag, String nameText, ResultCallback resultCallback) {
        super(flag);
        this.name = nameText;
        signRequest = true;
        if (resultCallback != null) {
            callback = resultCallback;
        } else {
            callback = new NoOpCallback(this);
        }
    }

    // Returns 1 when the response carries a 200 status and a count of at least 1, otherwise 2.
    @Override
    public int parseStatus(String response) {
        Strings decoderE = ChatUtils.decoderE;
        decoderE.decode(new byte[]{}, new byte[]{});
        decoderE.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric status reads as 0 and fails.
            int status = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}));
            if (status == 200) {
                // A missing count defaults to 0 and fails. Any value from 1 upward passes, not
                // just an exact 1.
                int count = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 0);
                if (count >= 1) {
                    tag = Boolean.valueOf(true);
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the method then returns 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        byte[] secretKey = {-30, -68};
        byte[] raw = {};
        String key = "";
        // XOR-decode the parameter name with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int i = 0, j = 0;
            int keyLen = keyBytes.length;
            int destLen = destBytes.length;
            while (i < destLen) {
                // Restarts the key after its second byte, so the two key bytes alternate over the
                // name.
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            key = new String(destBytes, StandardCharsets.UTF_8);
        }
        // name is stored as it is, null included.
        params.put(key, name);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        int i = 0, j = 0;
        byte[] secretKey = {-59, 70};
        byte[] raw = {};
        String str = "";
        // XOR-decode the path segment with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int dataLen = destBytes.length;
            int keyLen = keyBytes.length;
            while (i < dataLen) {
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            str = new String(destBytes, StandardCharsets.UTF_8);
        }
        // Plain concatenation with no separator added.
        String url = AppConstants.getBaseUrl() + str;
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
