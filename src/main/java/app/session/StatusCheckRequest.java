/*
 * Sends the user's token and a caller-supplied string as encoded parameters and reports only
 * whether the server answered with status 200. parseStatus first logs a decoded prefix joined with
 * the raw reply under tag3. It returns 1 with tag cleared for a JSON object whose status field is
 * 200, and 2 for empty text, malformed JSON or any other status. getSecret builds a two-entry map
 * of token and payload for ParamEncoder; the URL is the base URL plus a decoded path.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckRequest extends ApiClient.BaseRequest {
    /**
     * Log tag built once when the class loads, by XOR-decoding a byte array against a two-byte key
     * in the static block.
     */
    public static final String tag3;
    public String payload;

    public StatusCheckRequest(String jsonData, ResultCallback resultCallback) {
        super(false);
        this.payload = jsonData;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        byte[] data = {};
        byte[] key = {-89, 41};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        // The log line is written before the empty check; string concatenation turns a null
        // response into the text null, so this line does not throw.
        FileLogger.logEvent(tag3, new String(data, StandardCharsets.UTF_8) + response);
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] data2 = {};
            byte[] key2 = {6, 14};
            for (int i = 0; i < data2.length; i++) {
                data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
            }
            // optInt gives 0 when the field is missing, so such replies fall through to 2.
            if (json.optInt(new String(data2, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            this.tag = null;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {54, 76};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {-68, -92};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        // The token is fetched from UserManager.instance on every call instead of being kept in
        // the request.
        params.put(new String(data, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] data2 = {};
        byte[] key2 = {105, 51};
        for (int i = 0; i < data2.length; i++) {
            data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
        }
        params.put(new String(data2, StandardCharsets.UTF_8), this.payload);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    static {
        byte[] data = {};
        byte[] key = {-22, 63};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        tag3 = new String(data, StandardCharsets.UTF_8);
    }
}
