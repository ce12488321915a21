/*
 * Builds a signed request to a fixed path under the base URL. The constructor keeps the token and
 * type, and getSecret packs them with one fixed key-value pair into a parameter map that
 * ParamEncoder turns into a string. parseStatus keeps the whole response JSON object in tag.
 */
package app.request19;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;

import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.params.ViewHelper;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends BaseRequest {

    public String token;
    public int type;

    public JsonObjectRequest(String token, int type, ResultCallback callback) {
        super(true);

        this.token = token;
        this.type = type;

        // Marks this request for signing; getSecret supplies the parameters involved.
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            // A null callback is replaced with a NoOpCallback, so this.callback is never null for
            // this request.
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {102, 112};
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

        // A fixed pair of decoded strings is added to every request, whatever the token and type.
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String typeName = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        // The type and the decoded type key go to ViewHelper.appendAndPut along with the shared
        // map, before the token is added.
        ViewHelper.appendAndPut(sb, type, "", params, typeName);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String status) {
        // Only a non-empty body that parses as a JSON object counts as success (1); the object
        // itself is handed on through tag.
        if (TextUtils.isEmpty(status)) {
            return 2;
        } else {
            try {
                this.tag = new JSONObject(status);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }
}
