/*
 * Builds a paged-list API call for one user. The constructor stores the user id, session token and
 * page size, and getSecret encodes those three values as parameters through ParamEncoder. getUrl
 * appends a decoded path to the base URL. parseStatus reads the response: on a 200 status it
 * collects the returned entries into a PageResult, stores it in tag and returns 1; in every other
 * case it returns 2.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import data.model2.ItemConfig;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageListRequest extends BaseRequest {

    public String userId;
    public String sessionToken;
    public int pageSize;

    /**
     * Holds the result placed in tag on success. token is the request's own session token, not a
     * value read from the response.
     */
    public static class PageResult {
        public ArrayList<ItemConfig> items;
        public String token;
    }

    public PageListRequest(String userId, String sessionToken, int pageSize, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.pageSize = pageSize;
        // A null callback is replaced with a NoOpCallback bound to this request, so callback is
        // never null afterwards.
        if (callback != null) this.callback = callback;
        else this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) return 2;
        try {
            JSONObject obj = new JSONObject(rawJson);
            // XOR-decode the response key
            byte[] keyBytes = {-95, 44, -77, 44, -89, 43};
            byte[] keyMask = {-46, 88};
            // Each key byte is XORed with the mask bytes in turn, and k wraps to 0 after the last
            // mask byte, so a two-byte mask alternates.
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) k = 0;
                keyBytes[i] ^= keyMask[k];
            }
            // optInt yields 0 when the field is missing or not numeric, so such a response falls
            // through to the final return of 2.
            if (obj.optInt(new String(keyBytes, StandardCharsets.UTF_8)) == 200) {
                PageResult result = new PageResult();
                result.token = sessionToken;
                ArrayList<ItemConfig> configs = new ArrayList<>();
                byte[] arrayKeyBytes = {};
                byte[] arrayKeyMask = {65, 83};
                for (int i = 0, k = 0; i < arrayKeyBytes.length; i++, k++) {
                    if (k >= arrayKeyMask.length) k = 0;
                    arrayKeyBytes[i] ^= arrayKeyMask[k];
                }
                JSONArray arr = obj.optJSONArray(new String(arrayKeyBytes, StandardCharsets.UTF_8));
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        ItemConfig ic = ItemConfig.fromJson(arr.optJSONObject(i));
                        // Entries that ItemConfig.fromJson maps to null are dropped, so items can
                        // be shorter than the array or empty. A missing array also leaves items
                        // empty but still returns 1.
                        if (ic != null) configs.add(ic);
                    }
                }
                result.items = configs;
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathMask = {113, 63};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            pathBytes[i] ^= pathMask[k];
        }
        return prefix + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), userId);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sessionToken);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), pageSize + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
