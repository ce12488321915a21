/*
 * Sends a task id to an endpoint with signing turned on and checks only the reply's status. The id
 * is stored at construction and sent by getSecret as the one entry of a ParamEncoder-encoded map.
 * parseStatus returns 1 when the status field equals 200. It sets no tag and keeps nothing from
 * the body.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share3.AppConstants;
public class StatusRequest extends BaseRequest {
    public String value;

    /**
     * Unlike the other requests here, this one takes no callback.
     */
    public StatusRequest(String taskId) {
        super(true);
        // Of the requests shown, only this class and SubmitRequest turn signRequest on.
        signRequest = true;
        this.value = taskId;
    }

    @Override
    public int parseStatus(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            byte[] codeBytes = new byte[] { };
            byte[] codeKey = new byte[] { (byte) 0xA8, (byte) 0x05 };
            // XORs each byte with the key byte at k, which wraps at the key's length, to get the
            // status field name.
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            int code = jsonObject.optInt(new String(codeBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                return 1;
            }
        } catch (JSONException e) {
            // A parse failure is printed and then falls through to 2.
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getApiUrl() {
        StringBuilder encKey = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = new byte[] { };
        byte[] pathKey = new byte[] { (byte) 0x87, (byte) 0x3E };
        // XOR-decode the endpoint path
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return encKey.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // The map holds a single entry: the decoded key mapped to the stored task id.
        final HashMap<String, String> params = new HashMap<>();
        byte[] emptyBytes = new byte[] { };
        byte[] unformattedKey = new byte[] { (byte) 0xD2, (byte) 0x24 };
        for (int i = 0, k = 0; i < emptyBytes.length; i++, k++) {
            if (k >= unformattedKey.length) {
                k = 0;
            }
            emptyBytes[i] ^= unformattedKey[k];
        }
        params.put(new String(emptyBytes, StandardCharsets.UTF_8), value);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
