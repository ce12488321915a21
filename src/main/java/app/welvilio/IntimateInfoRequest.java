/*
 * Builds a request that sends groupId and an optional nextToken as headers, and reads a level and
 * a score from the reply. The base client uses getUrl and getHeaders to form the call, then passes
 * the response body to parseStatus. parseStatus returns 1 after storing an IntimateInfo in the
 * inherited tag field, or 2 for an empty body or malformed JSON. getSecret returns null for this
 * request.
 */
package app.welvilio;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntimateInfoRequest extends ApiClient.BaseRequest {

    public String groupId;
    public String nextToken;

    public IntimateInfoRequest(String groupId, String nextToken, ResultCallback callback) {
        super(true);
        this.groupId = groupId;
        this.nextToken = nextToken;
        // The callback is kept in the field inherited from the base request; this class never
        // calls it.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // A null or empty body counts as failure (2), and no parsing is attempted.
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);
            XorCodec decoderE = ChatUtils.decoder;
            // Reads the nested object under a decoded key; optInt gives 0 for any key that is
            // absent, so a reply missing level or score still succeeds with zeros.
            JSONObject jsonObject = json.optJSONObject(decoderE.decode(new byte[]{}, new byte[]{20, -97}));
            IntimateInfo intimateInfo = new IntimateInfo();
            intimateInfo.level = jsonObject.optInt(decoderE.decode(new byte[]{}, new byte[]{}));
            intimateInfo.score = jsonObject.optInt(decoderE.decode(new byte[]{}, new byte[]{}));
            // read but not used
            jsonObject.optLong(decoderE.decode(new byte[]{}, new byte[]{}));
            // tag is assigned only after both values are read, so a JSON error leaves any earlier
            // tag value in place.
            tag = intimateInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {87, -69};
        // Each path byte is XORed with the key byte at the same position, and k wraps to 0 at the
        // key's end; with this two-byte key, bytes 0, 2, 4 use key[0] and bytes 1, 3 use key[1].
        // The result is appended to the base URL.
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
        byte[] groupName = {};
        byte[] groupKey = {-38, 29};
        for (int i = 0, k = 0; i < groupName.length; i++, k++) {
            if (k >= groupKey.length) {
                k = 0;
            }
            groupName[i] ^= groupKey[k];
        }
        // The group header is always put, because HashMap takes a null groupId as a value.
        map.put(new String(groupName, StandardCharsets.UTF_8), groupId);
        // A null or empty nextToken adds no second header, so the request then carries only the
        // group header.
        if (!TextUtils.isEmpty(nextToken)) {
            byte[] tokenName = {};
            byte[] tokenKey = {-3, -17};
            for (int i = 0, k = 0; i < tokenName.length; i++, k++) {
                if (k >= tokenKey.length) {
                    k = 0;
                }
                tokenName[i] ^= tokenKey[k];
            }
            map.put(new String(tokenName, StandardCharsets.UTF_8), nextToken);
        }
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Result holder for the parsed level and score; toString places each value between decoded
     * text pieces.
     */
    public static class IntimateInfo {
        public int level;
        public int score;

        @Override
        public String toString() {
            XorCodec decoderE = ChatUtils.decoder;
            return decoderE.decode(new byte[]{}, new byte[]{}) + level
                    + decoderE.decode(new byte[]{}, new byte[]{}) + score
                    + decoderE.decode(new byte[]{}, new byte[]{});
        }
    }
}
