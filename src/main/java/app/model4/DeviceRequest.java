/*
 * Request that sends two integers and keeps the raw JSON reply. getUrl appends a path, unmasked
 * from a byte array, to the base URL. getSecret puts both values into a parameter map and encodes
 * it. parseStatus stores the parsed reply in tag, next to the callback given at construction.
 */
package app.model4;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends ApiClient.BaseRequest {
    public int first;
    public int second;

    /**
     * first and second are only read by getSecret, each under its own decoded key.
     */
    public DeviceRequest(int i, int i2, ResultCallback resultCallback) {
        super(true);
        this.first = i;
        this.second = i2;
        this.callback=resultCallback;
    }


    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(str);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {-61, 50};
        // XOR each byte with the repeating mask
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            // j wraps to 0 past the last mask byte. With this two-byte mask, byte 0 uses mask[0],
            // byte 1 uses mask[1] and byte 2 uses mask[0] again.
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        // The unmasked bytes are read as UTF-8 and joined to the base URL with no separator added
        // here.
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own and returns null rather than an empty map.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {-43, -5};
        // XOR each byte with the repeating mask
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        String str = new String(data, StandardCharsets.UTF_8);
        // second is added before first. Each goes to appendAndPut with its own builder, an empty
        // prefix, the shared map and its key.
        ViewHelper.appendAndPut(stringBuilder, this.second, "", hashMap, str);
        StringBuilder stringBuilder2 = new StringBuilder();
        byte[] data2 = {};
        byte[] mask2 = {94, -88};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= mask2.length) {
                j = 0;
            }
            data2[i] ^= mask2[j];
        }
        String str2 = new String(data2, StandardCharsets.UTF_8);
        ViewHelper.appendAndPut(stringBuilder2, this.first, "", hashMap, str2);
        // The filled map becomes the request's parameter string through ParamEncoder.
        return ParamEncoder.encode(hashMap);
    }

}
