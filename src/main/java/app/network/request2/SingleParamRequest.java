/*
 * Sends one string as a signed request and turns the JSON reply into 1 for status 200 or 2
 * otherwise. Unlike the other requests here, its constructor takes no callback and never assigns
 * callback. getSecret encodes the single value through ParamEncoder, and parseStatus keeps code
 * 60001 in tag.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;

/**
 * 一个参数的网络请求 <p>
 */
public class SingleParamRequest extends ApiClient.BaseRequest {
    public String value;

    public SingleParamRequest(String value) {
        super(true);
        this.value = value;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            int code = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{17, -66}));
            if (code == 200) {
                return 1;
            }
            // Code 60001 is kept in tag for the caller; empty replies, bad JSON and other codes
            // return 2 without touching tag.
            if (code == 60001) {
                tag = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{51, -12});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        // The HashMap accepts a null value, so a null value reaches ParamEncoder unchanged.
        map.put(xorDecode(new byte[]{}, new byte[]{105, -89}), value);
        return ParamEncoder.encode(map);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
