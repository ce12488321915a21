package requests;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 直播连线通话状态：结果为布尔值，表示当前用户是否已在通话中
public class CallStatusRequest extends ApiClient.BaseRequest {

    public CallStatusRequest(ResultCallback callback) {
        super(true);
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
            this.tag = json.optBoolean("data");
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
        data.put("token", UserManager.instance.getToken());
        return new JSONObject(data).toString();
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }
}
