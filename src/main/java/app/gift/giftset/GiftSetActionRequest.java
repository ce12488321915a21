/*
 * Defines a signed API request that sends the current user token, a user id and a room id, and
 * reads back only whether the call succeeded. The path is the base URL plus an XOR-decoded suffix.
 * Parameters are encoded from a map by ParamEncoder. parseStatus maps the response to 1 or 2,
 * clearing tag on success.
 */
package app.gift.giftset;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftSetActionRequest extends ApiClient.BaseRequest {
    public String roomId;
    public String userId;

    public GiftSetActionRequest(String roomId, String userId) {
        super(false);
        this.roomId = roomId;
        this.userId = userId;
        // Assigned after super, so it overrides any value the base constructor set for this
        // request.
        signRequest = true;
    }

    // Returns 1 when the server answered 200, 2 otherwise.
    @Override
    public int parseStatus(String response) {
        // Null or empty input short-circuits to 2 without attempting to parse.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject responseJson = new JSONObject(response);
            byte[] data = {};
            byte[] key = {23, 123};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            // optInt returns 0 for a missing or non-numeric field, so a response lacking the
            // status field falls through to 2.
            if (responseJson.optInt(new String(data, StandardCharsets.UTF_8)) == 200) {
                // On success tag is cleared; this request carries no result object, unlike the
                // info request, which stores a bean.
                this.tag = null;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and also yields 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decodes the path suffix with a repeating key
        byte[] data = {};
        byte[] key = {-32, 69};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        XorCodec codec = CryptoTables.tableA;
        // The token, user id and room id are keyed by names decoded through tableA. A HashMap does
        // not keep insertion order, so these puts imply no parameter order.
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        hashMap.put(codec.decode(new byte[]{}, new byte[]{}), this.roomId);
        return ParamEncoder.encodeParams(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no per-request headers.
        return null;
    }
}
