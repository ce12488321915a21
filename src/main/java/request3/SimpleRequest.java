/*
 * Signed request with no parameters that only checks whether the server answered with code 200.
 * parseStatus returns 1 in that case, and 2 for empty input, another or missing code, or malformed
 * JSON. The URL is the base URL plus a fixed path, with no custom headers or secret.
 */
package request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRequest extends ApiClient.BaseRequest {
    public SimpleRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(data);

            byte[] bs = {};
            byte[] key = {-27, 68};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            // optInt yields 0 when the field is absent, so such a response returns 2.
            int code = jo.optInt(new String(bs, StandardCharsets.UTF_8));

            if (code == 200) {
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and reported as 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {-112, 100};
        for (int i = 0; i < bs.length; i++) {
            bs[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
