/*
 * Fetches the live settings for either the host or a viewer role and turns the JSON reply into a
 * LiveSettingInfo. The base request calls getUrl for the address and getSecret for the parameters,
 * then passes the response body to parseStatus. parseStatus leaves its result in tag, so a caller
 * reads tag after a status of 1. isHost is set once in the constructor and picks both the role
 * value sent and the pair of result keys read.
 */
package com.galvatix.video.chat.gamecenter.livesetting;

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

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSettingRequest extends ApiClient.BaseRequest {
    public boolean isHost;

    public LiveSettingRequest(boolean isHost, ResultCallback callback) {
        super(true);
        this.isHost = isHost;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        // An empty or null body counts as failure (2), and tag is left untouched.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        // A matching status with a result object puts a LiveSettingInfo in tag and returns 1. Any
        // other status puts the server message in tag and returns 2. A matching status with no
        // result object also returns 2, without setting tag.
        try {
            JSONObject json = new JSONObject(data);
            XorCodec codec = CryptoTables.codec;
            // getString throws when the status or message key is missing, which lands in the catch
            // and returns 2.
            String status = json.getString(codec.decode(new byte[] {}, new byte[] {-1, -78}));
            String msg = json.getString(codec.decode(new byte[] {}, new byte[] {}));
            if (status.equals(codec.decode(new byte[] {}, new byte[] {}))) {
                JSONObject result = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
                if (result != null) {
                    // LiveSettingInfo is an inner class, so each instance is created with this
                    // request as its enclosing instance.
                    LiveSettingInfo info = new LiveSettingInfo();
                    if (this.isHost) {
                        info.switchState = result.optString(codec.decode(new byte[] {}, new byte[] {}));
                        info.displayState = result.optString(codec.decode(new byte[] {}, new byte[] {}));
                    } else {
                        info.switchState = result.optString(codec.decode(new byte[] {}, new byte[] {}));
                        info.displayState = result.optString(codec.decode(new byte[] {}, new byte[] {}));
                    }
                    tag = info;
                    return 1;
                }
            } else {
                tag = msg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {124, -3};
        // XOR the path bytes with the repeating key
        int keyIndex = 0;
        // keyIndex wraps to 0 once it reaches key.length. With the two-byte key, byte 0 uses
        // key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
        for (int i = 0; i < path.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            path[i] ^= key[keyIndex];
        }
        // The decoded path is appended to the shared base URL, so the request address follows
        // whatever AppConstants returns at call time.
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        // The current session token from UserManager is added here, next to a role value chosen by
        // isHost. The map is then encoded, and that result is what getSecret returns.
        params.put(codec.decode(new byte[] {}, new byte[] {}), UserManager.instance.getToken());
        params.put(codec.decode(new byte[] {}, new byte[] {}), this.isHost ? codec.decode(new byte[] {}, new byte[] {}) : codec.decode(new byte[] {}, new byte[] {}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public class LiveSettingInfo {
        public String switchState;
        public String displayState;
    }
}
