/*
 * Builds a signed request that sends three strings, count, value and name, under decoded parameter
 * names to a decoded path on the base URL. parseStatus returns 1 and sets tag to true when the
 * status is 200 and a count field is 1 or more. Empty, malformed or other replies return 2.
 */
package request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleInfoRequest extends ApiClient.BaseRequest {
    public final String count, name, value;

    /**
     * Arguments come as name, count, value, while the fields are declared as count, name, value.
     * Keep this order when calling.
     */
    public SimpleInfoRequest(boolean flag, String nameText, String countText, String valueText, ResultCallback resultCallback) {
        super(flag);
        this.count = countText;
        this.name = nameText;
        this.value = valueText;
        signRequest = true;
        callback = resultCallback;
    }

    // Returns 1 when the response carries a 200 status and a count of at least 1, otherwise 2.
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
            int status = json.optInt(decoderD.decode(new byte[]{}, new byte[]{}));
            if (status == 200) {
                // A missing count defaults to 0 and fails. Any value of 1 or more succeeds.
                int count = json.optInt(decoderD.decode(new byte[]{}, new byte[]{}), 0);
                if (count >= 1) {
                    tag = Boolean.valueOf(true);
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            // Malformed JSON is only logged, and control falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        Strings decoderD = ChatUtils.decoderD;
        String keyCount = decoderD.decode(new byte[]{}, new byte[]{});
        String keyValue = decoderD.decode(new byte[]{}, new byte[]{});
        String keyName = decoderD.decode(new byte[]{}, new byte[]{});
        // count is already a String, so String.valueOf leaves it unchanged, except that a null
        // count becomes the text "null". value and name are stored as given, null included.
        params.put(keyCount, String.valueOf(count));
        params.put(keyValue, value);
        params.put(keyName, name);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        int i = 0, j = 0;
        byte[] secretKey = {94, 10};
        byte[] raw = {};
        String str = "";
        // XOR-decode the path segment with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int keyLen = keyBytes.length;
            int dataLen = destBytes.length;
            while (i < dataLen) {
                // Wraps back to key byte 0, so a two-byte key alternates over the data.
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
