/*
 * Describes an ApiClient request with a path and two caller values. Its secret string is the
 * ParamEncoder encoding of both values, each under its own derived key name, plus the SDK's common
 * parameters, optionally followed by caller-supplied extras. parseStatus keeps the raw response in
 * tag and returns 1 for any response.
 */
package app.signing;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TripleParamSignRequest extends ApiClient.BaseRequest {

    public String firstParam;
    public String path;
    public String secondParam;
    /** Extra encoded parameters that a caller adds to the signed ones. */
    public String params;

    public TripleParamSignRequest(String path, String param, String param2, ResultCallback callback) {
        super(false);
        this.firstParam = param;
        this.path = path;
        this.secondParam = param2;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        this.tag = response;
        return 1;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getSecret() {
        String param = this.firstParam;
        String param2 = this.secondParam;
        // Both caller values are inserted before the common parameters, so a common parameter with
        // the same name replaces either one.
        Map<String, String> params = new HashMap<>();

        byte[] firstName = {};
        // Each key name has its own two-byte key, whose bytes are applied alternately across the
        // name bytes.
        byte[] firstKey = {121, 74};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            firstName[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        params.put(new String(firstName, StandardCharsets.UTF_8), param);
        byte[] secondName = {};
        byte[] secondKey = {-64, 26};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 3) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            secondName[index2] ^= secondKey[keyIndex2];
            index2++;
            keyIndex2++;
        }
        params.put(new String(secondName, StandardCharsets.UTF_8), param2);
        params.putAll(CommonsSDK.getCommonParams());
        String encoded = ParamEncoder.encode(params);
        // With null or empty extras, the encoded map is returned unchanged.
        if (this.params == null || this.params.isEmpty()) {
            return encoded;
        }
        // Otherwise the parts are joined with '&', so "a=1" and "b=2" give "a=1&b=2". An empty
        // encoding returns the extras alone, with no leading '&'.
        return encoded.isEmpty() ? this.params : encoded + "&" + this.params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
