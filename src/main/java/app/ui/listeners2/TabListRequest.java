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
 * The home page's list of tabs; the answer is handed on as its JSON object.
 */
public class TabListRequest extends ApiClient.BaseRequest {

    public final int tabType;

    public TabListRequest(int tabType, ResultCallback callback) {
        super(true);
        this.tabType = tabType;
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
        headers.put("type", String.valueOf(tabType));
        return headers;
    }
}
