/*
 * Fetches two invite counts for an account and a device. getSecret encodes both ids through
 * ParamEncoder, and getUrl appends a decoded path to the base URL. parseStatus reads the nested
 * object into a SayhiTypeInfo and stores it in tag before it checks the status, so tag can be
 * filled even when 2 is returned.
 */
package app.sayhi;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayhiTypeRequest extends ApiClient.BaseRequest {
    public String accountId;
    public String deviceId;

    public SayhiTypeRequest(String accountId, String deviceId,
                            ResultCallback callback) {
        super(false);
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            XorCodec tableL = CryptoTables.tableL;
            // The status is read here but checked only after the counts are parsed.
            int errorCode = json.optInt(tableL.decode(new byte[]{}, new byte[]{127, -87}));

            // A missing nested object fails before tag is touched.
            JSONObject obJson = json.optJSONObject(tableL.decode(new byte[]{}, new byte[]{}));
            if (obJson == null) {
                return 2;
            }

            SayhiTypeInfo info = new SayhiTypeInfo();
            // Missing counts default to 0 through optInt.
            info.setReguser_invited_count(obJson.optInt(tableL.decode(new byte[]{}, new byte[]{})));
            info.setArea_reguser_invite_count(obJson.optInt(tableL.decode(new byte[]{}, new byte[]{})));
            // tag is set whatever the status is: a non-200 reply that has a nested object still
            // leaves a SayhiTypeInfo in tag while returning 2.
            this.tag = info;

            if (errorCode == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException ignored) {
        }
        // Only malformed JSON reaches this return.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + decodeXor(new byte[]{}, new byte[]{127, -41});
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        // The account id and device id are stored under keys decoded by the local decodeXor.
        params.put(decodeXor(new byte[]{}, new byte[]{-68, 18}),
                accountId);
        params.put(decodeXor(new byte[]{}, new byte[]{104, -128}),
                deviceId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Resetting k to 0 repeats the key, so two data bytes per key cycle are used with a
            // two-byte key.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
