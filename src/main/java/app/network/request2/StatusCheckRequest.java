package app.network.request2;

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
 * Turns one AI tool of a live session on (1) or off (0). A refused change hands back the answer's
 * body, so the caller can read its error code.
 */
public class StatusCheckRequest extends ApiClient.BaseRequest {

    public final String sessionId;
    public final int toolType;
    public final int status;

    public StatusCheckRequest(String sessionId, int toolType, int status, ResultCallback callback) {
        super(true);
        this.sessionId = sessionId;
        this.toolType = toolType;
        this.status = status;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            if (obj.optInt("code") == 200) {
                tag = obj.optJSONObject("data");
                return 1;
            }
            tag = rsp;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "aitools/switch";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put("session_id", sessionId);
        map.put("tool_type", String.valueOf(toolType));
        map.put("status", String.valueOf(status));
        map.put("token", UserManager.instance.getToken());
        return ParamEncoder.encode(map);
    }
}
