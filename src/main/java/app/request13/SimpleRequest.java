/*
 * Sends the token in a header instead of as a parameter, and reads one integer from the reply into
 * tag. getSecret returns an empty string and getHeaders returns a one-entry map. parseStatus
 * returns 1 for code 200, 260 for any other code and 261 when the JSON cannot be read. It sets tag
 * to an Integer on every path, with -1 meaning no value.
 */
package app.request13;

import app.ads.query.Logger2;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRequest extends ApiClient.BaseRequest {

    /**
     * Sent only through getHeaders, under a single decoded key.
     */
    public String token;

    public SimpleRequest(String token) {
        super(false);
        this.token = token;
    }

    @Override
    public String getUrl() {
        // XOR-decode the path with the repeating key
        byte[] encoded29 = new byte[0];
        byte[] key29 = new byte[]{(byte) -93, (byte) -13};
        for (int i = 0, ki = 0; i < encoded29.length; i++, ki = ((ki + 1) < key29.length) ? (ki+1) : 0) {
            encoded29[i] = (byte) (encoded29[i] ^ key29[ki]);
        }
        String k29 = new String(encoded29, StandardCharsets.UTF_8);
        return AppConstants.getBaseUrl() + k29;
    }

    @Override
    public String getSecret() {
        // There are no parameters to encode; the token is sent through getHeaders instead.
        return "";
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<>();
        byte[] encoded30 = new byte[0];
        byte[] key30 = new byte[]{(byte) -108, (byte) 80};
        for (int i = 0, ki = 0; i < encoded30.length; i++, ki = ((ki + 1) < key30.length) ? (ki+1) : 0) {
            encoded30[i] = (byte) (encoded30[i] ^ key30[ki]);
        }
        String k30 = new String(encoded30, StandardCharsets.UTF_8);
        // A null token is stored as a null header value, which HashMap accepts.
        params.put(k30, token);
        return params;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject root = new JSONObject(response);

            byte[] encoded31 = new byte[0];
            byte[] key31 = new byte[]{(byte) 35, (byte) -3};
            // Unlike optInt, getInt throws when the code is missing or not numeric, so that case
            // lands in the catch and returns 261.
            int code = root.getInt(Logger2.decoder.decode(encoded31, key31));
            if (code == 200) {
                byte[] encoded32 = new byte[0];
                byte[] key32 = new byte[0];
                JSONObject data = root.optJSONObject(Logger2.decoder.decode(encoded32, key32));
                if (data != null) {
                    byte[] encoded33 = new byte[0];
                    byte[] key33 = new byte[0];
                    // -1 is the fallback when data lacks the field or holds a non-numeric value
                    // there; either case still returns 1.
                    this.tag = data.optInt(Logger2.decoder.decode(encoded33, key33), -1);
                } else {
                    this.tag = -1;
                }
                // 1 is returned for code 200 even when data is absent and tag is -1.
                return 1;
            }
            this.tag = -1;
            // Any non-200 code gives 260 with tag -1. For example, code 401 gives tag -1 and a
            // return of 260.
            return 260;
        } catch (JSONException ex) {
            ex.printStackTrace();
            this.tag = -1;
            return 261;
        }
    }
}
