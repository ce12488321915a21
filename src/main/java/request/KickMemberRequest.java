/*
 * Removes one member from a group; the group's owner sends it. The server answers code 200 when it took the request.
 */
package request;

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

public class KickMemberRequest extends ApiClient.BaseRequest {

    public final String groupId;
    public final String userId;

    public KickMemberRequest(String groupId, String userId, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.groupId = groupId;
        this.userId = userId;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "group/kick";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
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
            if (response.optInt("code") == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
