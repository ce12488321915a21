package app.ads.query;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** One action of the user on another (block, report, forbid speaking, hide status); its params are the body. */
public class UserActionRequest extends ApiClient.BaseRequest {
    public final String path;
    public final Map<String, String> params;

    public UserActionRequest(String path, Map<String, String> params, ResultCallback callback) {
        super(false);
        this.path = path;
        this.params = params;
        this.callback = callback != null ? callback : new NoOpCallback(this);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + path;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        this.tag = response;
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        return getResultCode(new JSONObject(response)) == 200 ? 1 : 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(params);
    }
}
