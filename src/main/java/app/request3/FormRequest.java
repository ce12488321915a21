/*
 * Builds a signed request that sends only headers: app id, version and channel from the caller,
 * plus deviceId and session. deviceId and session are one-byte strings, each chosen between two
 * encoded bytes by a boolean flag. getSecret returns null, so no body is produced. parseStatus
 * maps a reply with status 200 to 1 and anything else to 2.
 */
package app.request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormRequest extends ApiClient.BaseRequest {
    public String appId;
    public String deviceId;
    public String version;
    public String channel;
    public String session;

    /**
     * useAlternatePrefix picks the byte for deviceId and includeRootContext picks the byte for
     * session. The signRequest field is then forced to true regardless of the argument.
     */
    public FormRequest(boolean signRequest, boolean useAlternatePrefix, String appId,

                       String version, String channel, boolean includeRootContext, ResultCallback callback) {
        super(signRequest);
        this.appId = appId;
        // The array has one byte and the loop runs once, so only mask[0] is ever applied and
        // mask[1] is never reached.
        byte[] deviceIdBytes = new byte[1];
        if (useAlternatePrefix) {
            deviceIdBytes[0] = -2;
            byte[] mask = {-50, 21};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                deviceIdBytes[i] ^= mask[j];
            }
            deviceId = new String(deviceIdBytes, StandardCharsets.UTF_8);
        } else {
            deviceIdBytes[0] = -127;
            byte[] mask = {-80, -106};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                deviceIdBytes[i] ^= mask[j];
            }
            deviceId = new String(deviceIdBytes, StandardCharsets.UTF_8);
        }

        // version is stored after TextBuilder.concatStrings with an empty second part, while
        // channel is kept exactly as given.
        this.version = TextBuilder.concatStrings(version, "");
        this.channel = channel;
        // session follows the same one-byte scheme as deviceId: the chosen byte is XORed with
        // mask[0] and read as UTF-8.
        byte[] sessionBytes = new byte[1];

        if (includeRootContext) {
            sessionBytes[0] = -8;
            byte[] mask = {-55, -2};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                sessionBytes[i] ^= mask[j];
            }
            session = new String(sessionBytes, StandardCharsets.UTF_8);
        } else {
            sessionBytes[0] = -48;
            byte[] mask = {-32, -100};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                sessionBytes[i] ^= mask[j];
            }
            session = new String(sessionBytes, StandardCharsets.UTF_8);
        }
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(jsonStr);
            // XOR-decode the name of the status field
            byte[] fieldBytes = {};
            byte[] mask = {40, -100};
            for (int i = 0, j = 0; i < fieldBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                fieldBytes[i] ^= mask[j];
            }
            int code = object.optInt(new String(fieldBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] mask = {102, 107};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), appId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), deviceId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), version);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), channel);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), session);

        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
