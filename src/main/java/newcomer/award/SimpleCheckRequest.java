/*
 * Runs an unsigned check request against a decoded path under the shared base URL and reports 1
 * when the JSON state code is 200, otherwise 2. Its parameters come entirely from
 * PaintFactory.getSecret, and it adds no fields of its own.
 */
package newcomer.award;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCheckRequest extends BaseRequest {

    public SimpleCheckRequest(ResultCallback callback) {
        // false leaves signing off, and signRequest is never set.
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty body is failure before any parsing.
        if (TextUtils.isEmpty(response)) return 2;

        try {
            JSONObject resultJson = new JSONObject(response);
            byte[] data = {};
            byte[] key = {89, 101};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            // XORs each byte with the two-byte key, resetting j to 0 after index 1, then reads the
            // result as UTF-8 to get the state field name.
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing or non-numeric state field gives 0 and so 2.
            int stateCode = resultJson.optInt(new String(data, charset));
            if (stateCode == 200) return 1;
        } catch (JSONException e) {
            // Malformed JSON is printed and ends in 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        // The decoded path is appended directly after the base URL with no separator.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated path
        byte[] data = {};
        byte[] key = {-126, 8};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public String getSecret() {
        // The parameter string is built entirely by PaintFactory, so this request has no
        // caller-supplied values.
        return PaintFactory.getSecret();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
