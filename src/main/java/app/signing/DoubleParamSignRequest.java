/*
 * Describes an ApiClient request with a path, one caller value and a result callback. getSecret
 * puts that value in a map under a derived key name, adds the SDK's common parameters and returns
 * the ParamEncoder encoding of the whole map. parseStatus keeps the raw response in tag and
 * returns status 1 for any response.
 */
package app.signing;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DoubleParamSignRequest extends ApiClient.BaseRequest {

    public String param;
    public String path;

    public DoubleParamSignRequest(String path, String param, ResultCallback callback) {
        super(false);
        this.param = param;
        this.path = path;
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

    /**
     * Common parameters are added after the caller value, so a common parameter with the same name
     * replaces it.
     */
    @Override
    public String getSecret() {
        String param = this.param;
        Map<String, String> params = new HashMap<>();
        byte[] name = {};
        // The key name's bytes are XORed with these two key bytes in turn, with keyIndex wrapping
        // to 0 after each pair.
        byte[] key = {-38, -19};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            name[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        params.put(new String(name, StandardCharsets.UTF_8), param);
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
