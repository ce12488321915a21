/*
 * A signed API request that carries one token. The URL is the base URL plus a decoded path, the
 * encoded parameters hold the token under one decoded name, and the reply is read into a PageRange
 * stored in tag. parseStatus returns 1 for every input, so callers must inspect tag rather than
 * the return value.
 */
package app.request20;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat7.PageRange;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {
    public final String token;

    public ConfigRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.token = str;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {-31, 55};
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < 18) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(data, charset);
    }

    @Override
    public String getSecret() {
        Map map = new HashMap();
        byte[] data = {};
        byte[] key = {29, 24};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The map has exactly one entry, so the encoded string carries only the token.
        map.put(new String(data, charset), this.token);
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String str) {
        // Created before parsing so that empty text or a JSONException still leaves a PageRange,
        // with its default start and end, in tag.
        PageRange pageRange = new PageRange();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int optInt = jSONObject.optInt(CryptoTables.tableQ.decode(new byte[]{}, new byte[]{110, 80}));
                jSONObject.optString(CryptoTables.tableQ.decode(new byte[]{}, new byte[]{}));
                // The top-level int becomes start; end is set only when the nested object exists
                // and otherwise keeps its default.
                pageRange.start = optInt;
                JSONObject dataObject = jSONObject.optJSONObject(CryptoTables.tableQ.decode(new byte[]{}, new byte[]{}));
                if (dataObject != null) {
                    pageRange.end = dataObject.optInt(CryptoTables.tableQ.decode(new byte[]{}, new byte[]{}));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.tag = pageRange;
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
