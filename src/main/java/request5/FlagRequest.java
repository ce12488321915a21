/*
 * Builds a signed request that sends the single string value under one decoded parameter name to a
 * decoded path on the base URL. parseStatus returns 1 and sets the inherited tag to true only when
 * the status field is 200 and a second integer field equals exactly 1. Empty bodies, malformed
 * JSON and all other replies return 2.
 */
package request5;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagRequest extends ApiClient.BaseRequest {
    public final String value;

    /**
     * The boolean goes straight to the base-class constructor. The callback is stored as given and
     * may be null.
     */
    public FlagRequest(boolean flag, String valueText, ResultCallback resultCallback) {
        super(flag);
        this.value = valueText;
        signRequest = true;
        callback = resultCallback;
    }

    // Returns 1 when the response carries a 200 status and a count of exactly 1, otherwise 2.
    @Override
    public int parseStatus(String response) {
        Strings decoderD = ChatUtils.decoderD;
        decoderD.decode(new byte[]{}, new byte[]{});
        decoderD.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric status reads as 0 and therefore fails.
            int status = json.optInt(decoderD.decode(new byte[]{}, new byte[]{}));
            if (status == 200) {
                // Defaults to 0 when absent, so a reply without this field is rejected. A value of
                // 2 is rejected as well, since only exactly 1 passes.
                int count = json.optInt(decoderD.decode(new byte[]{}, new byte[]{}), 0);
                if (count == 1) {
                    tag = Boolean.valueOf(true);
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is only logged, and control falls through to the final return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        byte[] secretKey = {18, 87};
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
                // With the two-byte key, name bytes 0, 1, 2 and 3 are XORed with key bytes 0, 1, 0
                // and 1.
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            key = new String(destBytes, StandardCharsets.UTF_8);
        }
        // value is stored as it is, null included, since HashMap accepts null values.
        params.put(key, value);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        int i = 0, j = 0;
        byte[] secretKey = {34, -45};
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
        // No separator is inserted between the base URL and the segment.
        String url = AppConstants.getBaseUrl() + str;
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
