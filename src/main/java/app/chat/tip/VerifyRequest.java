/*
 * Builds a signed API request that sends the token to a fixed endpoint and reduces the JSON reply
 * to a status code. getUrl joins the base URL with a decoded path, getSecret encodes the token
 * under a decoded parameter name, and parseStatus maps the reply to 1 or 2. Each literal string is
 * stored as bytes and XORed with a repeating two-byte key just before use.
 */
package app.chat.tip;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends ApiClient.BaseRequest {

    public String token;

    public VerifyRequest(String token, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.token = token;
        // The flag belongs to the base request and is set for every instance.
        signRequest = true;

    }

    @Override
    public int parseStatus(String json) {
        // 2 is the result for anything but success, including malformed JSON, which is caught
        // below.
        int status = 2;
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] _status = new byte[]{70, -69, 84, -69, 64, -68};
            byte[] key = new byte[]{53, -49};
            // The outer loop steps by the key length and the inner loop XORs each byte in that
            // step with the matching key byte; with this 6-byte array and a 2-byte key, i takes 0,
            // 2 and 4, and both key bytes are used each time.
            for (int i = 0; i < _status.length; i += key.length) {
                for (int i2 = 0; i2 < key.length && i + i2 < _status.length; i2++) {
                    int i3 = i + i2;
                    _status[i3] = (byte) (_status[i3] ^ key[i2]);
                }
            }

            // optInt returns 0 when the decoded field is absent or not numeric, so only an
            // explicit 200 gives 1.
            int status2 = jsonObject.optInt(new String(_status, StandardCharsets.UTF_8));
            if (status2 == 200) {
                status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;

    }

    @Override
    public String getUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        byte[] _status = new byte[]{115, 112, 50, 114, 52, 126, 46, 62, 61, 100, 56, 120, 40, 80, 44, 97, 48, 104};
        byte[] key = new byte[]{92, 17};
        for (int i = 0; i < _status.length; i += key.length) {
            for (int i2 = 0; i2 < key.length && i + i2 < _status.length; i2++) {
                int i3 = i + i2;
                _status[i3] = (byte) (_status[i3] ^ key[i2]);
            }
        }
        stringBuilder.append(AppConstants.getBaseUrl());
        stringBuilder.append(new String(_status, StandardCharsets.UTF_8));
        return stringBuilder.toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] _status = new byte[]{-70, -25, -88};
        byte[] key = new byte[]{-52, -114};
        // The array has 3 bytes and the key has 2, so the i + i2 bound stops at index 2 on the
        // second pass, and that byte is XORed with key[0] only.
        for (int i = 0; i < _status.length; i += key.length) {
            for (int i2 = 0; i2 < key.length && i + i2 < _status.length; i2++) {
                int i3 = i + i2;
                _status[i3] = (byte) (_status[i3] ^ key[i2]);
            }
        }
        hashMap.put(new String(_status, StandardCharsets.UTF_8), this.token);
        // One-entry map from the decoded name to the token, which ParamEncoder turns into the
        // encoded parameter string.
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
