package app.request9;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an uploaded video, by its media name and address, to the user's profile posters.
 */
public class StatusRequest2 extends BaseRequest {
    public final String mediaName;
    public final String mediaUrl;

    public StatusRequest2(String mediaName, String mediaUrl, ResultCallback callback) {
        super(false);
        this.mediaName = mediaName;
        this.mediaUrl = mediaUrl;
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
            this.tag = json;
            return json.optInt("code") == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserManager.instance.getToken());
        map.put("name", mediaName == null ? "" : mediaName);
        map.put("url", mediaUrl == null ? "" : mediaUrl);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
