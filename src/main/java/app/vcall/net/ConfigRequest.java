/*
 * Builds an API request to a fixed path under the app base URL, sending room and user ids as
 * headers, and turns the reply into a count and a limit. It overrides the base request hooks for
 * URL, headers and secret. parseStatus returns 1 and stores a ConfigResult in tag on success, or 2
 * on an empty body or a JSON error.
 */
package app.vcall.net;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {

    public String roomId;
    public String userId;

    public ConfigRequest(String roomId, String userId, ResultCallback cb) {
        super(false);
        this.roomId = roomId;
        this.userId = userId;
        this.callback = cb;
    }

    @Override
    public int parseStatus(String r) {
        // A null or empty body fails without parsing.
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            // If this field is absent or not an object, dataJson is null, and the
            // NullPointerException from the next line is not caught by the JSONException handler.
            JSONObject dataJson = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-80, 16}));
            ConfigResult config = new ConfigResult();
            // optInt yields 0 when a field is missing or not numeric.
            config.count = dataJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            config.limit = dataJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            dataJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            dataJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            this.tag = config;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathName = {};
        byte[] pathMask = {-16, -47};
        // Each name byte is XOR-ed with the mask, cycling through the mask bytes; j wraps back to
        // 0 at the mask length.
        for (int i = 0, j = 0; i < pathName.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathName[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathName, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] roomName = {};
        byte[] roomMask = {-48, 1};
        for (int i = 0, j = 0; i < roomName.length; i++, j++) {
            if (j >= roomMask.length) {
                j = 0;
            }
            roomName[i] ^= roomMask[j];
        }
        // Header names come from the same cycling XOR. The values are the ids exactly as given,
        // and HashMap accepts null values.
        headers.put(new String(roomName, StandardCharsets.UTF_8), this.roomId);
        byte[] userName = {};
        byte[] userMask = {-35, -7};
        for (int i = 0, j = 0; i < userName.length; i++, j++) {
            if (j >= userMask.length) {
                j = 0;
            }
            userName[i] ^= userMask[j];
        }
        headers.put(new String(userName, StandardCharsets.UTF_8), this.userId);
        return headers;
    }

    @Override
    public String getSecret() {
        // This request supplies no secret.
        return null;
    }

    /**
     * Both fields stay 0 when the reply lacks them.
     */
    public static class ConfigResult {
        public int count;
        public int limit;
    }
}
