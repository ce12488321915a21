/*
 * Describes an ApiClient request for a path whose secret string encodes the SDK's common
 * parameters plus the account token. getSecret puts the token under a derived key name and returns
 * the ParamEncoder encoding. parseStatus keeps the raw response in tag and returns 1 for any
 * response.
 */
package app.signing;

import account.AccountStore;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TokenSignRequest extends ApiClient.BaseRequest {

    public String path;

    public TokenSignRequest(String path, ResultCallback callback) {
        // Unlike the two other request classes in this package, this one passes true to the base
        // constructor.
        super(true);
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

    @Override
    public String getSecret() {
        // Common parameters go in first, so the token replaces any common parameter with the same
        // name, the reverse of DoubleParamSignRequest's order.
        Map<String, String> params = new HashMap<>();
        params.putAll(CommonsSDK.getCommonParams());
        byte[] data = {};
        byte[] key = {-72, 112};
        int index = 0;
        int keyIndex = 0;
        while (index < 11) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        params.put(new String(data, StandardCharsets.UTF_8), AccountStore.getToken());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
