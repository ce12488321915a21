/*
 * Sends a call invitation and reads back a page of invite entries: getHeaders carries the caller
 * name, session id and token given at construction, getUrl builds the endpoint from the base URL
 * plus an XOR-unmasked path, and parseStatus fills an InviteResult with the items, paging cursor,
 * more-flag, title and total. The parsed result is passed on through the inherited tag field.
 */
package app.vcall.invite;

import android.text.TextUtils;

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

public class VcallInviteRequest extends ApiClient.BaseRequest {
    public String sessionId;
    public String callerName;
    public String token;

    /**
     * Arguments arrive as token, sessionId, callerName, an order that differs from the field
     * declarations; swapping two of these strings still compiles but sends them under the wrong
     * headers.
     */
    public VcallInviteRequest(String token, String sessionId, String callerName, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.sessionId = sessionId;
        this.callerName = callerName;
        this.token = token;
    }

    /**
     * Paging data: nextCursor and hasMore tell whether another page exists, while title and total
     * are copied straight from the data object.
     */
    public static class InviteResult {
        public List<VcallInviteAdapter.InviteItem> items = new ArrayList<>();
        public String nextCursor;
        public boolean hasMore;
        public String title;
        public int total;
    }

    @Override
    public int parseStatus(String jsonStr) {
        // A null or empty body skips parsing and falls through to return 2.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                Strings strings = CryptoTables.strings;
                // Only a status code of exactly 200 is parsed; any other code, or a missing one
                // (optInt gives 0), ends in return 2 with tag unchanged.
                if (result.optInt(strings.decode(new byte[]{}, new byte[]{95, 95})) == 200) {
                    JSONObject data = result.optJSONObject(strings.decode(new byte[]{}, new byte[]{}));
                    InviteResult inviteResult = new InviteResult();
                    JSONArray jsonArray = data.optJSONArray(strings.decode(new byte[]{}, new byte[]{}));
                    List<VcallInviteAdapter.InviteItem> items = new ArrayList<>();
                    // Each element's fromJson result is added as returned, nulls included, unlike
                    // InviteListRequest which filters them out.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        items.add(VcallInviteAdapter.InviteItem.fromJson(jsonArray.optJSONObject(i)));
                    }
                    inviteResult.items = items;
                    // The flag is numeric: 1 means more pages, and any other value or a missing
                    // key gives false.
                    inviteResult.hasMore = data.optInt(strings.decode(new byte[]{}, new byte[]{-3, -81})) == 1;
                    // optString returns an empty string, not null, when the cursor is absent.
                    inviteResult.nextCursor = data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    inviteResult.title = data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    inviteResult.total = data.optInt(strings.decode(new byte[]{}, new byte[]{}));
                    tag = inviteResult;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {-112, -63};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR the path bytes with the repeating mask
        while (i < length) {
            // Resets the mask index at the mask length so the two-byte mask repeats across every
            // path byte.
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return url.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // HashMap accepts null values, so a null callerName, sessionId or token is put into the
        // map as is.
        Map<String, String> headers = new HashMap<>();
        Strings strings = CryptoTables.strings;
        headers.put(strings.decode(new byte[]{}, new byte[]{}), strings.decode(new byte[]{}, new byte[]{}));
        headers.put(strings.decode(new byte[]{}, new byte[]{}), callerName);
        headers.put(strings.decode(new byte[]{}, new byte[]{}), sessionId);
        headers.put(strings.decode(new byte[]{}, new byte[]{}), token);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
