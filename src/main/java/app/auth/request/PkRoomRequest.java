package app.auth.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.payload.RendaBex;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the result of a team PK: the rooms that fought it and the members who counted, each with their score.
 */
public class PkRoomRequest extends ApiClient.BaseRequest {

    public final String roomId;
    public final String battleId;

    public PkRoomRequest(String roomId, String battleId, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.battleId = battleId;
        this.callback = callback;
    }

    public static class PkRoomResult {
        public final List<RendaBex.PkPlayer> rooms = new ArrayList<>();
        public final List<RendaBex.PkPlayer> members = new ArrayList<>();
    }

    public static void readPlayers(JSONArray array, List<RendaBex.PkPlayer> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            RendaBex.PkPlayer player = RendaBex.PkPlayer.fromJson(array.optJSONObject(i));
            if (player != null) {
                into.add(player);
            }
        }
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            PkRoomResult result = new PkRoomResult();
            if (data != null) {
                readPlayers(data.optJSONArray("rooms"), result.rooms);
                readPlayers(data.optJSONArray("members"), result.members);
            }
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/pk/team/result";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("battleId", battleId);
        return ParamEncoder.encode(params);
    }
}
