/*
 * Requests a fixed path under the base URL, sending the constructor's url argument and the mode as
 * encoded parameters. getSecret builds the parameter map from two decoded key names and passes it
 * through ParamEncoder. parseStatus checks only that the response is non-empty, so no response
 * data reaches tag.
 */
package app.request19;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends BaseRequest {

    public String value;
    public int mode;

    public StringRequest(String url, int mode, ResultCallback callback) {
        super(true);
        // The url argument is not used to build the request address; getUrl always uses the base
        // URL plus a fixed path, and this value is sent as a parameter.
        this.value = url;
        this.mode = mode;
        // Unlike JsonObjectRequest, a null callback is stored as is.
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {-16, 74};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return baseUrl + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] nameData = {};
        byte[] nameKey = {-31, -10};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < nameData.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
        }
        // The constructor's url string is sent under the first decoded key name.
        params.put(new String(nameData, StandardCharsets.UTF_8), value);

        byte[] modeData = {};
        byte[] modeKey = {66, 15};
        for (int i = 0, k = 0; i < modeData.length; i++, k++) {
            if (k >= modeKey.length) {
                k = 0;
            }
            modeData[i] ^= modeKey[k];
        }
        String modeName = new String(modeData, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        // The mode is passed to ViewHelper.appendAndPut with its decoded key name and the same
        // map, so both values go into one encoded string.
        ViewHelper.appendAndPut(sb, mode, "", params, modeName);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String status) {
        // Any non-empty body counts as success (1) without being parsed; a null or empty body
        // returns 2.
        return TextUtils.isEmpty(status) ? 2 : 1;
    }
}
