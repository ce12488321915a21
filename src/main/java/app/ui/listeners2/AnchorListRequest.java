/*
 * Fetches one page of the home anchor list. The constructor records the paging, tab and callback.
 * getHeaders sends them to the base url as headers, together with the login token and the app
 * version. parseStatus keeps the parsed reply in tag.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the home page's anchor list; the answer is handed on as its JSON object.
 */
public class AnchorListRequest extends ApiClient.BaseRequest {

    public final boolean refresh;
    public final int page;
    public final int pageSize;
    public final String tabKey;

    public AnchorListRequest(boolean refresh, int page, int pageSize, String tabKey, ResultCallback callback) {
        super(true);
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        this.tabKey = tabKey;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            // An empty body and a body that is not a JSON object both give status 2. Status 1 is
            // returned only once tag holds the parsed object.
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
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserManager.instance.getToken());
        headers.put("page", String.valueOf(page));
        headers.put("pageSize", String.valueOf(pageSize));
        // A null tab key is sent as an empty string, so the tab header always has a value.
        headers.put("tab", tabKey == null ? "" : tabKey);
        headers.put("version", ProviderFacade.getVersionName());
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
