/*
 * Describes a signed API call carrying a session key and a device id, and stores a callback for
 * the result. parseStatus reports success for two different server statuses and records which one
 * in the tag field. getSecret builds a two-entry map and hands it, with a key from the shared
 * XorCodec, to ViewUtils.putAndSerialize, whose result is the body.
 */
package app.net.request9;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyRequest extends ApiClient.BaseRequest {

    public String deviceId;
    public String sessionKey;


    /**
     * The argument order is sessionKey then deviceId, the reverse of the field declarations.
     */
    public VerifyRequest(String sessionKey, String deviceId, ResultCallback callback) {
        super(true);
        this.deviceId = deviceId;
        this.sessionKey = sessionKey;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-91, 62}));
            // Both 200 and 6001 return 1, so the result code alone cannot tell them apart. tag is
            // true for 200 and false for 6001. Any other status, including 0 from a missing field,
            // gives 2.
            if (status == 200) {
                tag = true;
                return 1;
            }
            if (status == 6001) {
                tag = false;
                return 1;
            }
        } catch (Exception e) {
            // Parse errors are logged and end as failure (2).
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{6, -68});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // The three keys below are decoded with the shared CryptoTables codec, not the local
        // xorDecode helper.
        XorCodec codec = CryptoTables.xorCodec;
        params.put(codec.decode(new byte[]{}, new byte[]{}), sessionKey);
        params.put(codec.decode(new byte[]{}, new byte[]{}), deviceId);


        String signKey = codec.decode(new byte[]{}, new byte[]{});
        // The same params map is passed twice, together with the UserManager instance and signKey.
        // The returned string becomes the request secret.
        return ViewUtils.putAndSerialize(UserManager.instance, params, signKey, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No request-specific headers are supplied.
        return null;
    }

    // XORs the data in place with the repeating mask and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] mask) {
        // Once k passes the end of the mask it returns to 0, so data longer than the mask reuses
        // it from the start.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
