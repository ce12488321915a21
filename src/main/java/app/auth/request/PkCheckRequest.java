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
 * Checks whether the room of the host may join a PK.
 */
public class PkCheckRequest extends ApiClient.BaseRequest {

    public final String roomId;
    public final String hostId;

    public PkCheckRequest(String roomId, String hostId, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.hostId = hostId;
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
        return AppConstants.getBaseUrl() + "/pk/check";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("hostId", hostId);
        return ParamEncoder.encode(params);
    }
}
