/*
 * Fetches a status flag and type with a signed request that sends no parameters, since getSecret
 * returns null. parseStatus accepts only a reply with status code 200 that carries a result
 * object. In that case it stores a StatusInfo in tag and returns 1; anything else returns 2 and
 * leaves tag unchanged.
 */
package app.request17;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    /**
     * enabled is true only when the reply's flag equals 1. type defaults to 0 when absent.
     */
    public static class StatusInfo {
        public boolean enabled;
        public int type;
    }

    public StatusRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public String getUrl() {
        // XOR the obfuscated bytes with the repeating key
        byte[] path = {};
        // Index i takes key[i % 2], so the two key bytes alternate before the path is decoded as
        // UTF-8 and appended to the base URL.
        byte[] key = {89, -9};
        for (int i = 0; i < path.length; i++) {
            path[i] = (byte)(path[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            byte[] statusBytes = {};
            byte[] statusKey = {96, -122};
            XorCodec codec = CryptoTables.tableL;
            // A missing or non-numeric status field reads as 0, which fails the 200 check.
            int code = root.optInt(codec.decode(statusBytes, statusKey));
            if (code != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (data != null) {
                StatusInfo info = new StatusInfo();
                data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                // Any value other than 1, including a missing field, leaves enabled false.
                info.enabled = data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0) == 1;
                info.type = data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                this.tag = info;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
