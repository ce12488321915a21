/*
 * Builds one signed API call that carries five caller-supplied strings and reports whether the
 * server accepted it. The constructor stores the strings in fields. getSecret later packs those
 * fields into a keyed map and hands it to ParamEncoder, and getUrl appends a decoded path to the
 * shared base URL. parseStatus turns the reply body into 1 on success or 2 on failure, leaving the
 * numeric code in the inherited tag. getHeaders supplies null.
 */
package api.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFieldRequest extends ApiClient.BaseRequest {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String sixth;

    /**
     * referrer is stored in fourth and signature in sixth, so the field order does not follow the
     * parameter order.
     */
    public MultiFieldRequest(String region, String domain, String packageName, String time, String signature, String referrer) {
        super(true);
        this.first = region;
        this.second = domain;
        this.third = packageName;
        this.fourth = referrer;
        this.sixth = signature;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty body is a failure (2), and no parsing is attempted.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] codeBytes = {};
            byte[] codeKey = {50, 15};
            // XORs each byte with the two-byte key, and k wraps to 0 after every pair of bytes, to
            // rebuild the name of the status field read below.
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            // optInt yields 0 when the field is missing or not numeric, so only an explicit 200
            // succeeds; a reply carrying 500, for example, falls through to return 2.
            int code = jsonObject.optInt(new String(codeBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                tag = code;
                return 1;
            }
        } catch (JSONException e) {
            // a malformed response counts as a failure
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {-80, 108};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Each decoded key is paired with one field, and the resulting map is encoded by
        // ParamEncoder into the string returned as the secret.
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), first);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), second);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), third);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), third);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sixth);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), fourth);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
