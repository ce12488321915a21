/*
 * Sends a room id, a token and fields from a FeedItem, and reports success with an empty
 * RoomResult. parseStatus returns 1 only for code 200 with a data object, placing the RoomResult
 * in tag; nothing inside data is read.
 */
package app.room.party;

import android.text.TextUtils;

import app.session.ApiClient;

import app.media2.ResultCallback;

import app.feed.model.FeedItem;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRequest extends ApiClient.BaseRequest {

    public String roomId;
    public String token;
    public FeedItem detail;

    /**
     * detail must be non-null by the time getSecret runs, since its title and kind are read there.
     */
    public RoomRequest(String roomId, String token, FeedItem detail, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.token = token;
        this.detail = detail;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return 2;
        try {
            JSONObject jsonResp = new JSONObject(jsonString);
            int code = jsonResp.optInt(xorDecode(new byte[]{}, new byte[]{-21, 12}));
            // A missing code reads as 0 and fails like any other non-200 value.
            if (code != 200) return 2;

            RoomRequest.RoomResult result = new RoomRequest.RoomResult();
            JSONObject data = jsonResp.optJSONObject(xorDecode(new byte[]{}, new byte[]{-9, -89}));
            if (data == null) return 2;

            // On success tag always receives an empty RoomResult, so callers can only tell success
            // from failure.
            tag = result;
            return 1;
        } catch (JSONException ex) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{78, 7});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();
        paramList.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), roomId);
        paramList.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);
        paramList.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), detail.title);
        // ViewHelper.appendAndPut receives detail.kind, an empty string, the map and a decoded
        // key; ParamEncoder.encode then turns all the pairs into the secret.
        ViewHelper.appendAndPut(new StringBuilder(), detail.kind, "", paramList, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 when it reaches key.length, so a 2-byte key over 4 data bytes is applied as
        // key[0], key[1], key[0], key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * RoomResult carries no fields; only its presence in tag marks success.
     */
    public static class RoomResult {
    }
}
