package app.request2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that the host previews a guest's seat in a room: the preview type, the room,
 * the guest, the preview state and the seat (-1 for none).
 */
public class PreviewStateRequest extends ApiClient.BaseRequest {
    public final String type;
    public final String roomId;
    public final String uid;
    public final String state;
    public final int seat;

    public PreviewStateRequest(String type, String roomId, String uid, String state, int seat, ResultCallback callback) {
        super(true);
        this.type = type;
        this.roomId = roomId;
        this.uid = uid;
        this.state = state;
        this.seat = seat;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            this.tag = json;
            return json.optInt("code") == 200 ? 1 : 2;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.instance.getToken());
        params.put("type", type == null ? "" : type);
        params.put("roomId", roomId == null ? "" : roomId);
        params.put("uid", uid == null ? "" : uid);
        params.put("state", state == null ? "" : state);
        params.put("seat", String.valueOf(seat));
        return ParamEncoder.encode(params);
    }
}
