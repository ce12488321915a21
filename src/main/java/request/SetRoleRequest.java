/*
 * Gives a group member another role (1 admin, 0 member); the group's owner sends it. The server
 * answers code 200 when it took the request.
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

public class SetRoleRequest extends ApiClient.BaseRequest {

    public final String groupId;
    public final String userId;
    public final int role;

    public SetRoleRequest(String groupId, String userId, int role, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.groupId = groupId;
        this.userId = userId;
        this.role = role;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "group/role";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("role", String.valueOf(role));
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
