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
 * Reads the letter chat's message state for the signed-in user; the answer is handed on as its
 * JSON object.
 */
public class StatusCheckRequest2 extends ApiClient.BaseRequest {

    public StatusCheckRequest2(ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 200) {
                return 2;
            }
            this.tag = json;
            return 1;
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
        params.put("token", UserManager.getInstance().getToken());
        return ParamEncoder.encode(params);
    }
}
