/*
 * Sets or clears a user's restriction in a room or towards the current user (mute, hide, blacklist):
 * action 1 sets it, 2 clears it; type names which restriction. The server answers code 200 when it took it.
 */
package app.http.response;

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

public class ReportRequest extends ApiClient.BaseRequest {

    public final String userId;
    public final String targetId;
    public final int action;
    public final int type;

    public ReportRequest(String userId, String targetId, int action, int type, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.userId = userId;
        this.targetId = targetId;
        this.action = action;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/user/restrict";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        if (!TextUtils.isEmpty(targetId)) {
            params.put("targetId", targetId);
        }
        params.put("action", String.valueOf(action));
        params.put("type", String.valueOf(type));
        params.put("token", UserManager.instance.getToken());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) return 2;
        try {
            JSONObject response = new JSONObject(data);
            this.tag = response;
            if (response.optInt("code") == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
