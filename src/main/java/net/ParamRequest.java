/*
 * Describes one API request on top of ApiClient.BaseRequest. The URL is the configured base URL
 * plus a path decoded by XOR, and getSecret packs mode, appId, token and code into a parameter map
 * and encodes it. parseStatus stores the parsed response in tag, returning 1 for any body that
 * parses as a JSON object and 2 otherwise.
 */
package net;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends ApiClient.BaseRequest {
    public String appId;
    public int code;
    public String token;
    public int mode = 1;

    public ParamRequest(String appId, int code, String token, ResultCallback callback) {
        super(true);
        this.appId = appId;
        this.code = code;
        this.token = token;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {9, 82};
        //异或解码
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            // The key index k wraps back to 0 once it reaches the key length, so the key repeats
            // across the bytes; with a two-byte key, the third byte reuses key[0].
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty input returns 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);

            byte[] name = {};
            byte[] key = {-63, -78};
            //异或解码
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            obj.optJSONObject(new String(name, StandardCharsets.UTF_8));
            // The whole parsed object is stored as tag for the caller, so any body that parses as
            // a JSON object yields 1.
            tag = obj;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec decoder = CryptoTables.decoder;
        //数值拼成字符串后放入params
        String modeKey = decoder.decode(new byte[]{}, new byte[]{});
        // appendAndPut turns the numeric mode (default 1) into a string and stores it under
        // modeKey; code is handled the same way below.
        ViewHelper.appendAndPut(new StringBuilder(), mode, "", params, modeKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        String codeKey = decoder.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), code, "", params, codeKey);
        // A new map is built on every call, so changes made to the public fields before this runs
        // show up in the encoded secret.
        return ParamEncoder.encode(params);
    }
}
