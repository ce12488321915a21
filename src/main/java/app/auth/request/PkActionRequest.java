package app.auth.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a player's ready state (1 ready, 2 not ready) in a team PK of a room.
 */
public class PkActionRequest extends ApiClient.BaseRequest {

    public final String roomId;
    public final int state;
    public final String battleId;
    public final String userId;

    public PkActionRequest(String roomId, int state, String battleId, String userId, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.state = state;
        this.battleId = battleId;
        this.userId = userId;
        this.callback = callback;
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
            this.tag = json.optJSONObject("data");
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/pk/action";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("state", String.valueOf(state));
        params.put("battleId", battleId);
        params.put("userId", userId);
        return ParamEncoder.encode(params);
    }
}
