/*
 * Requests a page of invites for a room code and parses the reply into an InviteListResult kept in
 * tag. getSecret serializes a map of the page number, a fixed pair and the room code through
 * ParamEncoder. getUrl joins the base URL with a path decoded in place. parseStatus passes through
 * an outer status of 200 and an inner code of 0 before copying the paging fields and the invite
 * items. InviteListPageRequest reuses InviteListResult and the same body and parsing, with its own
 * path bytes.
 */
package app.net.request7;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteListRequest extends ApiClient.BaseRequest {
    public int page;
    public String roomCode;

    /**
     * Holds one parsed page. invites starts as an empty list, and parseStatus replaces it with the
     * list it fills.
     */
    public static class InviteListResult {
        public String cursor;
        public boolean hasMore;
        public List<com.misatec.adapter.ChatCallInviteListAdapter.InviteItem> invites = new ArrayList<>();
        public int pageSize;
        public int totalCount;
    }

    public InviteListRequest(int i, String str, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.page = i;
        this.roomCode = str;
    }

    @Override
    public String getSecret() {
        // map is a raw HashMap, so the types of its values are not checked here. The room code
        // goes in through TextHelper.putAppendedString with a fresh StringBuilder and an empty
        // suffix.
        HashMap map = new HashMap();
        ViewHelper.appendAndPut(new StringBuilder(), this.page, "", map, ChatUtils.decoderC.decode(new byte[0], new byte[0]));
        map.put(ChatUtils.decoderC.decode(new byte[0], new byte[0]), ChatUtils.decoderC.decode(new byte[0], new byte[0]));
        TextHelper.putAppendedString(new StringBuilder(), this.roomCode, "", map, ChatUtils.decoderC.decode(new byte[0], new byte[0]));
        return ParamEncoder.serializeParams(map);
    }

    @Override
    public String getUrl() {
        // Built anew on each call, so the XOR loop always starts from the same bytes.
        byte[] path = {};
        byte[] key = {17, 110};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map on each call, not null.
        return new HashMap();
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            InviteListResult inviteListResult = new InviteListResult();
            ArrayList arrayList = new ArrayList();
            // optInt gives 0 when the status field is missing or not a number, so such a reply
            // fails the 200 check.
            if (jSONObject.optInt(ChatUtils.decoderC.decode(new byte[]{-64, 106, -46, 106, -58, 109}, new byte[]{-77, 30})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            // An inner code other than 0 fails the request with 2 and leaves tag unchanged.
            if (optJSONObject.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0])) != 0) {
                return 2;
            }
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            // Missing integer fields read as 0 and a missing cursor reads as an empty string, so a
            // sparse reply still produces a result.
            inviteListResult.totalCount = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            inviteListResult.hasMore = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0])) == 1;
            inviteListResult.cursor = optJSONObject2.optString(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            inviteListResult.pageSize = optJSONObject2.optInt(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            JSONArray optJSONArray = optJSONObject2.optJSONArray(ChatUtils.decoderC.decode(new byte[0], new byte[0]));
            if (optJSONArray != null) {
                // Array slots that are not objects, or that InviteItem.fromJson rejects with null,
                // are skipped. For example, an array of three with one bad item gives two invites.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    com.misatec.adapter.ChatCallInviteListAdapter.InviteItem fromJson = com.misatec.adapter.ChatCallInviteListAdapter.InviteItem.fromJson(optJSONArray.optJSONObject(i));
                    if (fromJson != null) {
                        arrayList.add(fromJson);
                    }
                }
            }
            inviteListResult.invites = arrayList;
            // tag is set only here, after every field has been read.
            this.tag = inviteListResult;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
