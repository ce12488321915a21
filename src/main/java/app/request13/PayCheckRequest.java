/*
 * Builds a request about one order number and reads the reply to it. getUrl returns the base URL
 * plus a suffix made by XOR-ing bytes with a repeating two-byte mask. getSecret packs the order
 * number into a one-entry map and encodes it with ParamEncoder. parseStatus turns the JSON body
 * into 1 or 2, taking its field keys from the shared MessageKeys codec. The constructor stores
 * orderNo and the callback for the other methods to read later.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import messages.MessageKeys;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCheckRequest extends ApiClient.BaseRequest {

    /**
     * Set once by the constructor and read by getSecret as the only parameter value.
     */
    public String orderNo;

    // the decoded value is not kept
    static {
        // Runs once at class load and uses the same repeating-mask XOR loop as getUrl; with an
        // empty byte array the loop body never runs.
        byte[] unusedBytes = {};
        byte[] unusedMask = {-69, -79};
        int length = unusedBytes.length;
        int maskLength = unusedMask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            unusedBytes[i] ^= unusedMask[maskIndex];
            i++;
            maskIndex++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    public PayCheckRequest(String orderNo, ResultCallback callback) {
        super(true);
        this.orderNo = orderNo;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String body) {
        // Starts at 2, so an empty body, a parse error or any failed check all end in 2; only
        // passing all three nested checks changes it to 1.
        int status = 2;
        if (TextUtils.isEmpty(body))
            return status;
        try {
            JSONObject json = new JSONObject(body);
            XorCodec codec = MessageKeys.codec;
            // The top-level field and the nested code must both equal 200 before the nested
            // object's flag is tested; e.g. outer 200, code 200 and flag 1 give 1, while flag 0
            // leaves 2.
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{-36, -21})) == 200) {
                int code = json.optInt(codec.decode(new byte[]{}, new byte[]{}));
                if (200 == code) {
                    if (json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}))
                            .optInt(codec.decode(new byte[]{}, new byte[]{})) == 1) {
                        status = 1;
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body is logged and yields the default 2 instead of throwing.
            e.printStackTrace();
        }
        return status;

    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] suffixBytes = {};
        byte[] suffixMask = {62, -52};
        int length = suffixBytes.length;
        int maskLength = suffixMask.length;
        int i = 0;
        int maskIndex = 0;
        // XOR with the repeating mask
        while (i < length) {
            // maskIndex wraps to 0 after the second byte, so byte k is XORed with mask[k % 2];
            // e.g. byte 3 uses mask[1].
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            suffixBytes[i] ^= suffixMask[maskIndex];
            i++;
            maskIndex++;
        }
        return builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap entry = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {-108, -21};
        int length = keyBytes.length;
        int maskLength = keyMask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[i] ^= keyMask[maskIndex];
            i++;
            maskIndex++;
        }
        // The decoded key maps to orderNo, and ParamEncoder serializes this single entry into the
        // returned secret.
        entry.put(new String(keyBytes, StandardCharsets.UTF_8), orderNo);
        String secret = ParamEncoder.encode(entry);
        return secret;
    }
}
