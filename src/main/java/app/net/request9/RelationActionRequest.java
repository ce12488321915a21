/*
 * Sends a relation action about a target user and reports success when the response code is 200.
 * The three inputs travel in getHeaders: an action value chosen by whether relation equals 1, the
 * targetId and the message. parseStatus reads the code and the data object and returns 1 or 2.
 * Nothing is stored in tag, and the secret is null.
 */
package app.net.request9;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationActionRequest extends ApiClient.BaseRequest {

    public String targetId;
    public int relation;
    public String message;

    /**
     * The constructor does no validation, so a null targetId or message goes into the header map
     * as is.
     */
    public RelationActionRequest(String targetId, int relation, String message, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.targetId = targetId;
        this.relation = relation;
        this.message = message;
    }

    @Override
    public int parseStatus(String respJson) {
        if (TextUtils.isEmpty(respJson)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(respJson);
            // optInt yields 0 for an absent field, so a missing code counts as failure.
            boolean ok = jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-70, 1})) == 200;
            if (!ok) {
                return 2;
            }
            JSONObject data = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-74, 91};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        // A relation of exactly 1 picks the first of the two action strings. Any other value,
        // including 0 or a negative number, picks the second.
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), relation == 1 ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), targetId);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), message);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
