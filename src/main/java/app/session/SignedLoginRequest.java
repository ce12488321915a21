/*
 * Sends the user's token together with a caller-supplied string and reports whether the server
 * accepted it, with one extra outcome. getSecret packs both values into a map under decoded keys
 * and encodes it with ParamEncoder; the URL is the base URL plus a decoded path. parseStatus logs
 * the raw reply under tag2, then maps a field equal to 4001 to 8 and status 200 to 1 with tag
 * cleared. Everything else, including empty text or bad JSON, gives 2.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedLoginRequest extends ApiClient.BaseRequest {
    /**
     * Log tag decoded once in the static initializer at class load and shared by every instance.
     */
    public static final String tag2;
    public String payload;

    public SignedLoginRequest(String jsonData, ResultCallback resultCallback) {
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
        String str = tag2;
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        // Logging runs before the empty check, so empty and failed replies are recorded too.
        FileLogger.logEvent(str, TextBuilder.decodeAppend(codec, data, new byte[]{97, 122}, sb, response));
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            int apiStatus = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // The 4001 test runs before the 200 test, so a reply matching it returns 8 and never
            // reaches the success branch.
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{})) == 4001) {
                return 8;
            }
            if (apiStatus == 200) {
                // A successful reply carries no data for callers, so tag is set to null
                // explicitly.
                this.tag = null;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {-3, 38};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {-103, 43};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        // The token is read from the UserManager singleton on every call instead of being stored
        // in the request.
        params.put(new String(data, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] data2 = {};
        byte[] key2 = {-23, -53};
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
        byte[] key = {-104, -104};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        tag2 = new String(data, StandardCharsets.UTF_8);
    }
}
