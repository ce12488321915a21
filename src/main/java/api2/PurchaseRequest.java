/*
 * Sends a signed call with token, channel, mode and level, and maps the JSON reply's status code
 * to a Purchase2 result kept in the inherited tag. getUrl selects a path by mode, and getSecret
 * encodes the four fields. parseStatus looks up field names through the shared CryptoTables codec
 * rather than inline XOR loops.
 */
package api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.share3.AppConstants;

import app.vcall.panel.AudioSeatControl;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequest extends ApiClient.BaseRequest {

    public String token;
    public int channel;
    public int mode;
    public int level;


    /**
     * A level of 2 is stored as 1 and any other value is kept, so levels 1 and 2 send the same
     * parameter while level 3 stays 3.
     */
    public PurchaseRequest(String token, int channel, int mode, int level, ResultCallback callback) {
        super(false);
        this.token = token;
        this.channel = channel;
        this.mode = mode;
        if (level == 2)
            this.level = 1;
        else
            this.level = level;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            XorCodec codec = CryptoTables.codec;
            int code = json.optInt(codec.decode(new byte[]{}, new byte[]{-116, -70}));
            if (code == 200) {
                JSONObject res = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                Purchase2 purchase = new Purchase2();
                // optLong leaves timestamp at 0 when the field is missing or not numeric.
                purchase.timestamp = res.optLong(codec.decode(new byte[]{}, new byte[]{}));
                purchase.code = 0;
                // The has check keeps count at its default of -1 when the field is absent, so
                // callers can tell absence from a sent 0.
                if (res.has(codec.decode(new byte[]{}, new byte[]{})))
                    purchase.count = res.optInt(codec.decode(new byte[]{}, new byte[]{}));
                tag = purchase;
                return 1;
            } else if (code == 2451) {
                Purchase2 purchase = new Purchase2();
                purchase.code = 1;
                tag = purchase;
                return 1;
            } else if (code == 2534) {
                Purchase2 purchase = new Purchase2();
                purchase.code = 2;
                tag = purchase;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * STATE_DONE picks the first path and every other mode the second, both appended to the base
     * URL.
     */
    @Override
    public String getUrl() {
        // path segments are stored XOR-masked with a repeating key
        if (mode == AudioSeatControl.STATE_DONE) {
            byte[] path = {};
            byte[] key = {68, -7};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        } else {
            byte[] path = {};
            byte[] key = {70, 76};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                path[i] ^= key[k];
            }
            return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.token);
        params.put(codec.decode(new byte[]{}, new byte[]{}), TextBuilder.newBuilder("").append(mode).toString());
        String sPpath = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), channel, "", params, sPpath);
        String sLevel = codec.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), level, "", params, sLevel);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Code 0 is the 200 case. Timestamp and count are filled only then, so count stays -1 for
     * codes 1 and 2.
     */
    public static class Purchase2 {
        public int code;
        public long timestamp;
        public int count = -1;
    }
}
