/*
 * Describes one room-info API call: the URL is the app base URL plus a fixed path, a single header
 * carries the code passed to the constructor, and getSecret returns null. parseStatus turns the
 * response body into status 1 with a RoomInfo stored in tag, or status 2 for an empty body, a JSON
 * error or a null parse. The RoomInfo it yields is the type RoomInfoHandler checks for.
 */
package api.request;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequest extends ApiClient.BaseRequest {

    /**
     * Plain holder filled by parseRoomInfo: missing keys give "" for strings and 0 for ints, while
     * badgeText and anchorName stay null when the nested object is absent.
     */
    public static class RoomInfo {
        public String id;
        public String nickname;
        public String coverUrl;
        public String announcement;
        public int onlineCount;
        public int likeCount;
        public int level;
        public int fansCount;
        public int label;
        public String extra;
        public String badgeText;
        public String intro;
        public String anchorName;
    }

    /**
     * Sent as the value of the one request header.
     */
    public String requestValue;

    public RoomInfoRequest(String code, ResultCallback cb) {
        super(true);
        requestValue = code;
        callback = cb;
    }

    @Override
    public int parseStatus(String responseBody) {
        int status;
        // An empty or null body is a failure with no parse attempt.
        if (TextUtils.isEmpty(responseBody)) {
            status = 2;
        } else {
            try {
                JSONObject root = new JSONObject(responseBody);
                byte[] keyBytes = {};
                byte[] xorKey = {40, 51};
                for (int k = 0; k < keyBytes.length; k++) {
                    keyBytes[k] ^= xorKey[k % xorKey.length];
                }
                // getJSONObject throws JSONException when the key is absent or not an object,
                // which lands in the catch and gives status 2.
                JSONObject dataObj = root.getJSONObject(new String(keyBytes, StandardCharsets.UTF_8));
                RoomInfo parsed = parseRoomInfo(dataObj);
                // parseRoomInfo returns null only for a null object, and getJSONObject never
                // returns null, so reaching here means a data object was found.
                if (parsed != null) {
                    // The parsed RoomInfo is kept in the inherited tag field.
                    tag = parsed;
                    status = 1;
                } else {
                    status = 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 2;
            }
        }
        return status;
    }

    /**
     * Every field is read with an opt getter, so missing or mistyped keys give "" or 0 instead of
     * throwing; any non-null input yields a non-null result.
     */
    public final RoomInfo parseRoomInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        RoomInfo r = new RoomInfo();
        r.id = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.nickname = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.coverUrl = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.announcement = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.onlineCount = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.likeCount = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.level = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.fansCount = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.label = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        r.extra = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

        // optJSONObject returns null for a missing or non-object value, in which case badgeText
        // and anchorName stay null.
        JSONObject nestedObj = obj.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        if (nestedObj != null) {
            r.badgeText = nestedObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            r.anchorName = nestedObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            nestedObj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})); // unused string
        }
        r.intro = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return r;
    }

    @Override
    public String getUrl() {
        // The AppConstants base URL followed by the request path.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] xorKey = {120, 101};
        for (int k = 0; k < pathBytes.length; k++) {
            pathBytes[k] ^= xorKey[k % xorKey.length];
        }
        return builder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        byte[] nameBytes = {};
        byte[] xorKey = {-121, 71};
        for (int k = 0; k < nameBytes.length; k++) {
            nameBytes[k] ^= xorKey[k % xorKey.length];
        }
        headers.put(new String(nameBytes, StandardCharsets.UTF_8), requestValue);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
