/*
 * Sends two caller-supplied strings together with the user's token and a fixed value, and returns
 * the server's whole JSON reply without interpreting it. The callback is stored exactly as passed,
 * with no no-op fallback as the other requests here use. parseStatus stores the parsed JSONObject
 * in tag and returns 1, or 2 for an empty or unparsable body.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RawJsonRequest extends ApiClient.BaseRequest {
    public String first;
    public String second;

    public RawJsonRequest(String s1, String s2, ResultCallback resultCallback) {
        super(true);
        this.first = s1;
        this.second = s2;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {-107, -14};
        // Here the loop bound and the mask wrap use the array lengths, so the decode follows the
        // size of the encoded bytes.
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return base + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String s) {
        if (TextUtils.isEmpty(s)) return 2;
        try {
            // Any valid JSON object counts as a result; no status field is checked, so an error
            // reply from the server also returns 1.
            this.tag = new JSONObject(s);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        XorCodec codec = CryptoTables.codec;
        // Four entries go into one HashMap; if two decoded keys were equal, the later put would
        // overwrite the earlier value.
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.first);
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.second);
        map.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // The fourth value is the literal string "59", sent unchanged on every call.
        map.put(codec.decode(new byte[]{}, new byte[]{}), "59");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
