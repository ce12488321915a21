/*
 * Sends value and a numeric level as encoded parameters to a fixed endpoint built from the base
 * URL, and stores the raw response text in tag. parseStatus returns 1 for any input and overwrites
 * tag only when the response is non-null.
 */
package app.request17;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TaggedRequest extends ApiClient.BaseRequest {
    public int level;
    public String value;

    /**
     * The pageNumber argument is kept as level and sent by getSecret.
     */
    public TaggedRequest(String value, int pageNumber, ResultCallback callback) {
        super(false);
        this.value = value;
        this.level = pageNumber;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        // A null response keeps whatever tag held before.
        if (json != null) {
            this.tag = json;
        }
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] valueKeyBytes = decode(new byte[0], new byte[]{(byte) 209, (byte) 203});
        String valueKey = new String(valueKeyBytes, StandardCharsets.UTF_8);
        params.put(valueKey, this.value);
        byte[] levelKeyBytes = decode(new byte[0], new byte[]{(byte) 122, (byte) 4});
        String levelKey = new String(levelKeyBytes, StandardCharsets.UTF_8);
        // level is added through ViewHelper.appendAndPut under levelKey; unlike ParamsRequest, it
        // is included even when 0 or negative.
        ViewHelper.appendAndPut(new StringBuilder(), this.level, "", params, levelKey);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 98, (byte) 192});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // For key {a, b} over five bytes the sequence is a, b, a, b, a; the array passed in is
        // modified and returned.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
