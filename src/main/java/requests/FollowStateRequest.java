package requests;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import follow.FollowState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 关注状态：结果为 FollowState，表示当前用户与 uid 的关注关系
public class FollowStateRequest extends ApiClient.BaseRequest {
    public String uid;

    public FollowStateRequest(String uid, ResultCallback callback) {
        super(false);
        this.uid = uid;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("status") != 200) {
                return 2;
            }
            this.tag = new FollowState(json.optInt("data"));
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("token", UserManager.instance.getToken());
        return new JSONObject(data).toString();
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }
}
