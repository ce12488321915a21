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
 * One page of the feed near the given place; the answer is handed on as its JSON object.
 */
public class LocationFeedRequest extends ApiClient.BaseRequest {

    public final boolean refresh;
    public final int page;
    public final int pageSize;
    public final double longitude;
    public final double latitude;
    public final int gender;

    public LocationFeedRequest(boolean refresh, int page, int pageSize, double longitude, double latitude, int gender, ResultCallback callback) {
        super(true);
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gender = gender;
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
        headers.put("lng", String.valueOf(longitude));
        headers.put("lat", String.valueOf(latitude));
        headers.put("gender", String.valueOf(gender));
        return headers;
    }
}
