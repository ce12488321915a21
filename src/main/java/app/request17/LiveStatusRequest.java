package app.request17;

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
 * Polls the verification state of a live video; the result is the state as an Integer
 * (1 passed, 2 failed, anything else still pending).
 */
public class LiveStatusRequest extends ApiClient.BaseRequest {
    public final String videoId;

    public LiveStatusRequest(String videoId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.signRequest = true;
        this.callback = callback;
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
            JSONObject data = json.optJSONObject("data");
            this.tag = Integer.valueOf(data == null ? 0 : data.optInt("status"));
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
        params.put("token", UserManager.instance.getToken());
        params.put("vid", videoId == null ? "" : videoId);
        return ParamEncoder.encode(params);
    }
}
