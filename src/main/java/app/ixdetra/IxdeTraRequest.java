/*
 * Server request for the offer info. getUrl appends a decoded path to the app base URL.
 * parseStatus turns the response body into an IxdeTraInfo stored in the inherited tag field and
 * returns 1 on success, 2 otherwise. The request supplies no secret and an empty header map.
 */
package app.ixdetra;

import android.text.TextUtils;

import app.analytics.Logger2;
import app.session.ApiClient.BaseRequest;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.util.ByteCodec;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdeTraRequest extends BaseRequest {
    /**
     * Decoded once in the static initializer and shared by every instance as the log tag.
     */
    public static final String keyName;

    static {
        byte[] encoded = {};
        byte[] key = {-6, -39};
        // Repeating-key XOR decode
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        keyName = new String(encoded, StandardCharsets.UTF_8);
    }

    public IxdeTraRequest(ResultCallback resultCallback) {
        super(false);
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String response) {
        // Each response is logged before parsing, including empty or malformed ones.
        Logger2.logWithReport(keyName, ByteCodec.xorCodec.decode(new byte[0], new byte[0]) + response, true);
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Only a status code of 200 with a data object present counts as success. A missing
            // code reads as 0 through optInt and falls through to 2.
            if (json.optInt(ByteCodec.xorCodec.decode(new byte[0], new byte[0])) == 200) {
                JSONObject dataJson = json.optJSONObject(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                if (dataJson != null) {
                    IxdeTraInfo ixdeTraInfo = new IxdeTraInfo();
                    // optInt and optString return 0 or an empty string for missing keys instead of
                    // throwing, so a partial data object still produces an info object.
                    ixdeTraInfo.visible = dataJson.optInt(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.popup = dataJson.optInt(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.remainingSeconds = dataJson.optInt(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.amount = dataJson.optInt(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.title = dataJson.optString(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.icon = dataJson.optString(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.link = dataJson.optString(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    ixdeTraInfo.url = dataJson.optString(ByteCodec.xorCodec.decode(new byte[0], new byte[0]));
                    // The parsed info is left in the inherited tag field, and status 1 marks it as
                    // valid.
                    this.tag = ixdeTraInfo;
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] suffix = {};
        byte[] key = {122, -62};
        // Repeating-key XOR decode
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            suffix[i] ^= key[k];
        }
        return baseUrl + new String(suffix, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
