/*
 * An API request built from its own copy of a parameter map. getSecret encodes the parameters with
 * ParamEncoder. getUrl appends a path built at run time to the base URL. parseStatus maps the
 * response to 1 when a status field reads 200, keeping the raw body in tag, and to 2 otherwise.
 */
package app.pinning.request;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinRequest extends ApiClient.BaseRequest {
    public HashMap<String, String> params;
    public ResultCallback resultCallback;

    public PinRequest(HashMap<String, String> params, ResultCallback callback) {
        super(true);
        // Copying means later changes to the caller's map do not alter this request; a null map
        // leaves it empty.
        this.params = new HashMap<>();
        this.resultCallback = callback;
        if (params != null) {
            this.params.putAll(params);
        }
        // The same callback is kept both here and in the inherited callback field.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseString) {
        // An empty body fails with 2 without any parsing.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(responseString);
            // decode the obfuscated status key
            byte[] data = {};
            byte[] key = {-24, 52};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            // Each data byte is XORed with the key bytes in turn, wrapping at the key's length;
            // the UTF-8 result is the JSON field name read below.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt gives 0 for a missing or non-numeric field, so such responses fall through to
            // 2.
            if (object.optInt(new String(data, charset)) == 200) {
                tag = responseString;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // decode the obfuscated path
        byte[] data = {};
        byte[] key = {25, -10};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The same XOR loop builds the path appended to the base URL.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public String getSecret() {
        // The request's parameters are passed only through this encoded form.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
