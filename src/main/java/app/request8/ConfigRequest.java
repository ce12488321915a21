/*
 * Sends a signed request carrying one caller-supplied token and reduces the reply to a boolean
 * flag. The constructor keeps the token in a public field, and getSecret reads it when building
 * the parameter map. parseStatus stores true in tag only when the data object's integer field
 * equals 1.
 */
package app.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {
    /**
     * Sent as-is. A null token is still put into the HashMap, which accepts null values.
     */
    public String token;
    public ConfigRequest(String token,ResultCallback callback) {
        super(true);
        this.callback=callback;
        signRequest = true;
        this.token=token;
    }
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status 200 is the only success. data.getInt below throws when its field is absent or
            // not numeric, so such a reply also returns 2.
            if (jsonObject.getInt(CryptoTables.tableD.decode(new byte[]{(byte) 0xB0,'Y',(byte) 0xA2,'Y',(byte) 0xB6,'^'},new byte[]{(byte) 0xC3, '-'})) == 200) {
                JSONObject data = jsonObject.getJSONObject(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                // For example, a field value of 1 stores Boolean.TRUE, while 0 or 2 stores
                // Boolean.FALSE.
                tag = data.getInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{}))==1;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {(byte)0x8E,(byte)0xA1};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl()+new String(path, StandardCharsets.UTF_8);
    }
    @Override
    public String getSecret() {
        HashMap<String, String> values = new HashMap<>();
        byte[] tokenKey = {};
        byte[] tokenMask = {(byte)0xF3, ' '};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < tokenKey.length; i++, k++) {
            if (k >= tokenMask.length) {
                k = 0;
            }
            tokenKey[i] ^= tokenMask[k];
        }
        values.put(new String(tokenKey, StandardCharsets.UTF_8),token);
        return ParamEncoder.encode(values);
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
