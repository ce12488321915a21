/*
 * Fetches the invite list for a room: getUrl joins the base URL with a path unmasked by a
 * repeating two-byte XOR, getHeaders sends the room type and room id, and parseStatus turns the
 * response body into an InviteListResult stored in the inherited tag field. The caller's
 * ResultCallback is kept at construction, and the room fields are read only when the headers are
 * built.
 */
package app.vcall.invite;

import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteListRequest extends ApiClient.BaseRequest {
    public int roomType;

    public String roomId;

    /**
     * The sessionId argument is stored as roomId and later sent as a header value; roomType is
     * sent as its decimal text.
     */
    public InviteListRequest(int roomType, String sessionId, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.roomType = roomType;
        this.roomId = sessionId;
    }

    /**
     * Parsed payload handed over through tag; total is read from the response and need not equal
     * items.size().
     */
    public static class InviteListResult {

        public int total;

        public List<VcallInviteAdapter.InviteItem> items = new ArrayList<>();

    }


    @Override
    public int parseStatus(String jsonStr) {
        // Returns 1 once tag holds the result, or 2 when the body is not valid JSON; a
        // JSONException leaves tag untouched.
        try {
            JSONObject result = new JSONObject(jsonStr);
            InviteListResult inviteListResult = new InviteListResult();
            List<VcallInviteAdapter.InviteItem> items = new ArrayList<>();
            Strings strings = CryptoTables.strings;
            JSONObject data = result.optJSONObject(strings.decode(new byte[]{-91, 36, -75, 36}, new byte[]{-63, 69}));
            // optInt yields 0 when the count is missing or not numeric.
            inviteListResult.total = data.optInt(strings.decode(new byte[]{}, new byte[]{}));
            JSONArray list = data.optJSONArray(strings.decode(new byte[]{}, new byte[]{}));
            // A missing or non-array list leaves items empty rather than failing the parse.
            if (list != null) {
                JSONObject itemObj;
                for (int i = 0; i < list.length(); i++) {
                    itemObj = list.optJSONObject(i);
                    VcallInviteAdapter.InviteItem item = VcallInviteAdapter.InviteItem.fromJson(itemObj);
                    // Entries that fromJson turns into null are dropped, so items may be shorter
                    // than list.length().
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            inviteListResult.items = items;
            tag = inviteListResult;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {126, 16};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR the path bytes with the repeating mask
        while (i < length) {
            // Wraps the mask index so the two-byte mask repeats along the path: byte 0 uses
            // mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again.
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        // The unmasked bytes are read as UTF-8 and appended directly after the base URL, with no
        // separator added here.
        Charset charset = StandardCharsets.UTF_8;
        return url.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        Strings strings = CryptoTables.strings;
        map.put(strings.decode(new byte[]{}, new byte[]{}), strings.decode(new byte[]{}, new byte[]{}));
        // String concatenation gives the room type as decimal text, so 3 is sent as "3".
        map.put(strings.decode(new byte[]{}, new byte[]{}), "" + roomType);
        map.put(strings.decode(new byte[]{}, new byte[]{}), roomId);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
