/*
 * Request object with the same URL building and JSON status parsing as SignedFormRequest, but it
 * sends name, value and depth as HTTP headers and returns no secret. It passes false to the
 * BaseRequest constructor, and its depth is final while the name and value stay mutable.
 */
package app.live.ui3;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

public class SimpleFormRequest extends ApiClient.BaseRequest {
    public final int depth;
    public String paramName;
    public String paramValue;

    public SimpleFormRequest(String name, String value, int depth, ResultCallback callback) {
        super(false);
        this.paramName = name;
        this.paramValue = value;
        this.depth = depth;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String body) {
        JSONObject json = null;
        int status;
        if (!TextUtils.isEmpty(body)) {
            try {
                json = new JSONObject(body);
                status = 1;
            } catch (JSONException ex) {
                status = 2;
            }
        } else {
            status = 2;
        }
        this.tag = json;
        return status;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        // Here too the key index wraps after two bytes, so byte i is XORed with key[i % 2].
        byte[] key = {-95, -118};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR-decodes the path appended to the base URL
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is returned on each call. The depth entry is added unconditionally,
        // including for zero or negative depth, unlike SignedFormRequest, which skips non-positive
        // values.
        Map<String, String> headers = new HashMap<>();
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), paramName);
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), paramValue);
        String depthKey = CryptoTables.tableL.decode(new byte[0], new byte[0]);
        ViewHelper.appendAndPut(new StringBuilder(), depth, "", headers, depthKey);
        return headers;
    }

    @Override
    public String getSecret() {
        // No encoded parameter string is supplied; the request data is carried only in the
        // headers.
        return null;
    }
}
