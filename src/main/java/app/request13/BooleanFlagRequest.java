/*
 * A signed request to the base URL whose parameters, the user's token plus the IM bridge's common
 * report params encoded by ParamEncoder, are what getSecret returns. parseStatus returns 1 on
 * success and 2 otherwise.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 读取当前用户的一个开关，结果以 Boolean 放在 tag 里
public class BooleanFlagRequest extends ApiClient.BaseRequest {

    public BooleanFlagRequest(ResultCallback callback) {
        super(false);
        this.signRequest = true;
        this.callback = callback;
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
        params.put("token", UserManager.getInstance().getToken());
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String response) {
        // An empty body, a status other than 200, and unparsable JSON all return 2 and leave tag
        // unchanged.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            if (root.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            // A missing data object or a missing flag both read as false; for example,
            // {"status":200,"data":{}} stores false and returns 1.
            this.tag = data != null && data.optBoolean("flag");
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
