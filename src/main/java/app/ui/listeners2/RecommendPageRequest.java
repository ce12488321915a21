package app.ui.listeners2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the home page's recommended list; the answer is handed on as its JSON object.
 */
public class RecommendPageRequest extends ApiClient.BaseRequest {

    public final boolean refresh;
    public final int page;
    public final int pageSize;
    public final int gender;
    public final int scene;
    public final String tabKey;

    public RecommendPageRequest(boolean refresh, int page, int pageSize, int gender, int scene, String tabKey, ResultCallback callback) {
        super(true);
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        this.gender = gender;
        this.scene = scene;
        this.tabKey = tabKey;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            tag = new JSONObject(response);
        } catch (JSONException e) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserManager.instance.getToken());
        headers.put("page", String.valueOf(page));
        headers.put("pageSize", String.valueOf(pageSize));
        headers.put("gender", String.valueOf(gender));
        headers.put("scene", String.valueOf(scene));
        headers.put("tab", tabKey == null ? "" : tabKey);
        return headers;
    }
}
