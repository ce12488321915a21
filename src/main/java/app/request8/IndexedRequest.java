/*
 * Sends a signed request carrying a token and an integer index, and on a status of 200 stores a
 * new Payload in tag. Both values are fixed at construction. getSecret turns index into a
 * parameter through ViewHelper.appendAndPut and adds the token directly before encoding the map. A
 * reply that is empty, malformed or carries any other status gives 2.
 */
package app.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexedRequest extends ApiClient.BaseRequest {
    public String token;
    /**
     * Any int is accepted, since no range check is made here.
     */
    public int index;
    /**
     * Has no fields. parseStatus uses it only as a non-null marker of success in tag.
     */
    public static class Payload {
    }
    public IndexedRequest(String token,int index,ResultCallback callback) {
        super(true);
        this.callback=callback;
        signRequest = true;
        this.token=token;
        this.index=index;
    }
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing data object makes getJSONObject throw, so a 200 reply without one still
            // returns 2.
            if (jsonObject.getInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{(byte) 0xFE,25})) == 200) {
                JSONObject data = jsonObject.getJSONObject(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
                Payload result = new Payload();
                tag = result;
                data.optInt(CryptoTables.tableD.decode(new byte[]{},new byte[]{}));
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
        byte[] pathMask = {11,-89};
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
        byte[] indexKey = {};
        byte[] indexMask = {59,(byte)0xF8};
        // xor with the repeating mask
        for (int i = 0, k = 0; i < indexKey.length; i++, k++) {
            if (k >= indexMask.length) {
                k = 0;
            }
            indexKey[i] ^= indexMask[k];
        }
        // The index is added before the token, and each key is decoded just before its own put.
        ViewHelper.appendAndPut(new StringBuilder(), index, "", values, new String(indexKey, StandardCharsets.UTF_8));
        byte[] tokenKey = {};
        byte[] tokenMask = {(byte)0xAE,(byte)0xCA};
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
