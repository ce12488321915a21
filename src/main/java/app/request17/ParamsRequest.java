/*
 * Builds a form-style request to a caller-supplied url from one name/value pair, an optional page
 * number and the common SDK parameters, encoded by ParamEncoder. parseStatus stores the raw
 * response in tag and returns 1 for any input, null included.
 */
package app.request17;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class ParamsRequest extends ApiClient.BaseRequest {
    public String url;
    public String name;
    public String value;
    public int pageNumber;

    public ParamsRequest(String url, String name, String value, int pageNumber, ResultCallback callback) {
        super(false);
        this.url = url;
        this.name = name;
        this.value = value;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        this.tag = json;
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        String key = this.name;
        String value = this.value;
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        String nameKey = codec.decode(new byte[0], new byte[0]);
        params.put(nameKey, key);
        String valueKey = codec.decode(new byte[0], new byte[0]);
        params.put(valueKey, value);
        // The page entry is added only for a positive pageNumber, so 0 or a negative value leaves
        // it out.
        if (this.pageNumber > 0) {
            String pageKey = codec.decode(new byte[0], new byte[0]);
            ViewHelper.appendAndPut(new StringBuilder(), this.pageNumber, "", params, pageKey);
        }
        // Common parameters are added last, so one that shares a key with name, value or page
        // replaces that entry.
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }

    @Override
    public String getLogTag() {
        // The log tag is the caller's url, not the base URL plus a suffix.
        return this.url;
    }
}
