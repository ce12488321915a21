package app.userlist;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a home tab's user list; the answer is handed on as its JSON object.
 */
public class UserListRequest extends ApiClient.BaseRequest {
    public final int tabId;
    public final int page;
    public final int pageSize;

    public UserListRequest(int tabId, int page, int pageSize, ResultCallback callback) {
        super(true);
        this.tabId = tabId;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(response);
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
    public java.util.Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tab", String.valueOf(this.tabId));
        params.put("page", String.valueOf(this.page));
        params.put("pageSize", String.valueOf(this.pageSize));
        params.put("version", ProviderFacade.getVersionName());
        return ParamEncoder.encode(params);
    }
}
