/*
 * Builds a request that sends a token header and reads one rank number from the reply. Every JSON
 * key, the URL path, the header name and the RankResult text pieces come from the same loop, which
 * XORs a byte array with a two-byte key and reads the bytes as UTF-8. parseStatus puts a
 * RankResult in the inherited tag and returns 1, or returns 2 for an empty body or invalid JSON.
 * getSecret returns null for this request.
 */
package app.welvilio;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRankRequest extends ApiClient.BaseRequest {

    public String token;

    public UserRankRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // A null or empty body counts as failure, and no parsing is attempted.
            return 2;
        }

        try {
            JSONObject retObject = new JSONObject(response);
            byte[] dataName = {};
            byte[] dataKey = {-13, -59};
            // Byte i is XORed with dataKey[k], where k runs in step with i and wraps to 0 after
            // index 1, so even bytes use dataKey[0] and odd bytes use dataKey[1].
            for (int i = 0, k = 0; i < dataName.length; i++, k++) {
                if (k >= dataKey.length) {
                    k = 0;
                }
                dataName[i] ^= dataKey[k];
            }
            JSONObject dataObject = retObject.optJSONObject(new String(dataName, StandardCharsets.UTF_8));
            RankResult rankResult = new RankResult();
            byte[] rankName = {};
            byte[] rankKey = {9, 33};
            for (int i = 0, k = 0; i < rankName.length; i++, k++) {
                if (k >= rankKey.length) {
                    k = 0;
                }
                rankName[i] ^= rankKey[k];
            }
            // optInt gives 0 when the rank key is absent, so a reply without a rank still returns
            // 1 with rank 0.
            rankResult.rank = dataObject.optInt(new String(rankName, StandardCharsets.UTF_8));
            // tag is set only after the rank is read, so a JSON error leaves tag as it was.
            tag = rankResult;
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON is printed and reported as failure (2).
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {70, 96};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        byte[] name = {};
        byte[] key = {58, -30};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        // The token goes in under the decoded header name, and it is the only header this request
        // sends.
        map.put(new String(name, StandardCharsets.UTF_8), token);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Result holder for the parsed rank; toString places it between a decoded prefix and a decoded
     * suffix.
     */
    public static class RankResult {
        public int rank;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {-123, 70};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            builder.append(new String(prefix, StandardCharsets.UTF_8)).append(rank);
            byte[] suffix = {-27};
            byte[] suffixKey = {-52, 41};
            // The suffix has one byte, so only suffixKey[0] is used and the loop ends before k
            // would wrap.
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            return builder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        }
    }
}
