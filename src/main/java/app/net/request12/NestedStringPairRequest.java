/*
 * Signed API request that sends a name and two values and reads a string from a nested object in
 * the JSON reply. The constructor stores the three request fields and the result key. getSecret
 * packs the fields under decoded keys and serializes them with the current user, and getUrl
 * appends a decoded path to the base URL. parseStatus stores the extracted string as tag under
 * resultKey.
 */
package app.net.request12;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.crash.ViewUtils;

import holder.KeyValue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NestedStringPairRequest extends ApiClient.BaseRequest {

    public String resultKey;
    public String fieldName;
    public String fieldValue;
    public String secondFieldValue;

    public NestedStringPairRequest(String name, String value, String secondValue, String result) {
        super(true);
        signRequest = true;
        fieldName = name;
        fieldValue = value;
        secondFieldValue = secondValue;
        resultKey = result;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            // A null or empty reply is status 2 and leaves tag untouched.
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONObject and getString throw when a member is missing or of the wrong type. A
            // reply without the nested object or its string therefore skips the tag assignment.
            JSONObject dataObject = jsonObject.getJSONObject(new String(xor(new byte[]{}, new byte[]{-71, 40}), StandardCharsets.UTF_8));
            String key = dataObject.getString(new String(xor(new byte[]{}, new byte[]{31, -86}), StandardCharsets.UTF_8));
            tag = new KeyValue<>(resultKey, key);
        } catch (Exception ignored) {
        }

        // Any non-empty reply returns 1, even when the nested lookup failed and tag kept its
        // earlier value.
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> data = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        data.put(codec.decode(new byte[]{}, new byte[]{}), fieldName);
        // The order of these puts does not fix the HashMap's iteration order. It matters only if
        // two decoded keys were equal, in which case the later put wins.
        data.put(codec.decode(new byte[]{}, new byte[]{}), secondFieldValue);
        data.put(codec.decode(new byte[]{}, new byte[]{}), fieldValue);
        String key = codec.decode(new byte[]{}, new byte[]{});
        // putAndSerialize combines the user manager, the map and a decoded key into the secret
        // string.
        return ViewUtils.putAndSerialize(UserManager.instance, data, key, data);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(xor(new byte[]{}, new byte[]{-8, -64}), StandardCharsets.UTF_8);
    }

    // XORs the data in place with the repeating key
    private static byte[] xor(byte[] data, byte[] key) {
        // The key index wraps to 0 at the key length, applying a 2-byte key as 0, 1, 0, 1 along
        // the data. The array is modified in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return data;
    }
}
