/*
 * Sends a session id and token to start a party and parses the reply into a PartyStartResult with
 * room info, the member list and an optional start message. parseStatus returns 1 with the result
 * in tag when the code is 200 and a data object exists, otherwise 2. RoomLevelCallback in the same
 * package reads that result to update its presenter's view. The constructor does not set
 * signRequest, leaving it at the base-class value.
 */
package app.room.party;

import android.text.TextUtils;

import app.session.ApiClient;

import com.app.immsg.msg.PartyStartMsgContent;

import app.payload.RoomMember;

import app.share3.AppConstants;

import app.model3.ParsedItem;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyStartRequest extends ApiClient.BaseRequest {

    public String sessionId;
    public String token;

    public PartyStartRequest(String sessionId, String token, ResultCallback callback) {
        super(true);
        this.sessionId = sessionId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonString) {
        // A null or empty body returns 2, as does any code other than 200, a missing code being
        // read as 0.
        if (TextUtils.isEmpty(jsonString)) return 2;
        try {
            JSONObject jsonResp = new JSONObject(jsonString);
            int code = jsonResp.optInt(CryptoTables.tableL.decode(new byte[]{124, 88, 110, 88, 122, 95}, new byte[]{15, 44}));
            if (code != 200) return 2;

            PartyStartRequest.PartyStartResult result = new PartyStartRequest.PartyStartResult();
            JSONObject data = jsonResp.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (data == null) return 2;

            // The result keeps whatever fromJsonNullable returns, possibly null, which is why the
            // flag update below checks roomInfo first.
            ParsedItem roomInfo = ParsedItem.fromJsonNullable(data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
            result.roomInfo = roomInfo;

            JSONArray memberJson = data.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            if (memberJson != null && memberJson.length() > 0) {
                int len = memberJson.length();
                for (int i = 0; i < len; i++) {
                    // Entries that RoomMember.fromJson turns into null are dropped, so members can
                    // be shorter than the array; an absent array leaves the list empty.
                    RoomMember member = RoomMember.fromJson(memberJson.optJSONObject(i));
                    if (member != null) {
                        result.members.add(member);
                    }
                }
            }

            JSONObject start = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{94, -106}));
            if (start != null) {
                // The start object is passed on as its JSON text; without it, partyMsg stays null.
                result.partyMsg = new PartyStartMsgContent(start.toString());
            }

            JSONObject startFrom = data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // The flags are written onto the same ParsedItem already placed in result, so the
            // result sees them; each is true only for the value 1.
            if (startFrom != null && roomInfo != null) {
                roomInfo.ready = startFrom.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
                roomInfo.active = startFrom.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
            }


            tag = result;
            return 1;

        } catch (JSONException ex) {
        }
        // Malformed JSON lands here and returns 2 without touching tag.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-29, 19});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> paramList = new HashMap<>();
        // Both values go in as given, null included, and ParamEncoder.encode then builds the
        // secret from them.
        paramList.put(xorDecode(new byte[]{}, new byte[]{66, 2}), sessionId);
        paramList.put(xorDecode(new byte[]{}, new byte[]{37, -67}), token);
        return ParamEncoder.encode(paramList);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * members starts as an empty list, so readers never get null for it, while roomInfo and
     * partyMsg can be null.
     */
    public static class PartyStartResult {
        public ParsedItem roomInfo;
        public PartyStartMsgContent partyMsg;
        public ArrayList<RoomMember> members = new ArrayList<>();
    }

}
