package app.request13;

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
 * Saves a group's settings for the user: whether it is pinned on top and whether its
 * notifications are on. The answer's code is handed on as the result.
 */
public class ProgressReportRequest extends ApiClient.BaseRequest {
    public final String groupId;
    public final int topState;
    public final int notifyState;

    public ProgressReportRequest(String groupId, int topState, int notifyState, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.topState = topState;
        this.notifyState = notifyState;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        this.tag = json;
        return json.optInt("code") == 200 ? 1 : 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getHeaderName();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("groupId", groupId == null ? "" : groupId);
        params.put("top", String.valueOf(topState));
        params.put("notify", String.valueOf(notifyState));
        return ParamEncoder.encode(params);
    }
}
