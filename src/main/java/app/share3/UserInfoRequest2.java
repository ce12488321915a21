/*
 * Describes a signed API request that sends a token and reads back one string value. getUrl joins
 * AppConstants.getBaseUrl with a path chosen by DebugFlags.debug. getSecret encodes the token
 * under one decoded parameter name with ParamEncoder. parseStatus turns the raw reply into status
 * 1, with a UserInfoResult stored in tag, or into status 2. ResponseCallback reads that result
 * when it receives status 1.
 */
package app.share3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest2 extends ApiClient.BaseRequest {
    /**
     * Decoded once in the static block and used as the log tag in parseStatus.
     */
    public static final String TAG;

    public String token;

    static {
        // 异或解码
        byte[] bs = {};
        byte[] key = {15, -90};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        TAG = new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Passes true to the base constructor and sets signRequest, marking the request for signing;
     * the callback field belongs to the base class.
     */
    public UserInfoRequest2(String token, ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.token = token;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String status) {
        // The raw reply is logged before any checks, so empty replies are logged too.
        FileLogger.logEvent(TAG, TextBuilder.appendDecoded(CryptoTables.stringCodec, new byte[]{}, new byte[]{}, new StringBuilder(), status));
        // Null or empty input counts as failure (2) without any parse attempt.
        if (TextUtils.isEmpty(status)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(status);
            // Success needs an integer field equal to 200 and a non-null nested object; optInt
            // returns 0 for a missing field, so a missing one also fails.
            if (object.optInt(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{})) == 200) {
                JSONObject data = object.optJSONObject(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    UserInfoResult result = new UserInfoResult();
                    // optString gives an empty string rather than null when the field is absent,
                    // so value is never null here.
                    result.value = data.optString(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
                    this.tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String api;
        // DebugFlags.debug chooses between two masked path strings, each decoded with the same
        // key-cycling XOR as the static block.
        if (DebugFlags.debug) {
            byte[] bs = {};
            byte[] key = {69, 102};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            api = new String(bs, StandardCharsets.UTF_8);
        } else {
            byte[] bs = {};
            byte[] key = {-113, 5};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            api = new String(bs, StandardCharsets.UTF_8);
        }
        return new StringBuilder().append(AppConstants.getBaseUrl()).append(api).toString();
    }

    @Override
    public String getSecret() {
        Map params = new HashMap<>();
        byte[] bs = {};
        byte[] key = {116, -3};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        // The decoded name becomes the only key in the map, mapped to token.
        params.put(new String(bs, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are supplied for this request.
        return null;
    }

    /**
     * Carrier that parseStatus stores in tag on success.
     */
    public static class UserInfoResult {
        public String value;
    }
}
