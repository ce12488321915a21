/*
 * Fetches data for a user id. getSecret encodes userId as the only parameter, and getPath appends
 * a decoded path to the base URL. parseStatus hands the reply's data object to RankList.parseItems
 * and stores the result in tag. It returns 4 for a 404 status, 2 for empty, malformed or non-200
 * replies, and 1 otherwise.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import data.model2.RankList;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {
    public String userId;

    public UserInfoRequest(String userId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        signRequest = true;
        // The callback is kept as passed, so it is null when the caller passes null.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            // 404 is tested first, so it maps to 4 instead of the generic 2.
            if (json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-117, 53})) == 404) {
                return 4;
            }
            if (json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) !=
                    200) {
                return 2;
            }
            // optJSONObject gives null when the data field is missing or is not an object, and
            // that null goes straight to RankList.parseItems.
            tag = RankList.parseItems(json.optJSONObject(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{})));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {-31, -56};
        // XOR with the repeating key
        for (int i = 0, keyIndex = 0; i < 16; i++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            pathBytes[i] ^= pathKey[keyIndex];
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> stringMap = new HashMap<>();
        byte[] nameBytes = {};
        byte[] nameKey = {-118, 84};
        for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            nameBytes[i] ^= nameKey[keyIndex];
        }
        stringMap.put(new String(nameBytes, StandardCharsets.UTF_8), userId);
        // No token or common report parameters are added here, so userId is the only encoded
        // entry.
        return ParamEncoder.encode(stringMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
