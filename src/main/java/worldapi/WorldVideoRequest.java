package worldapi;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for one page of the world videos of a country; the page, the three values the previous
 * page's answer gave and the gender go with it. The response's JSON is the result tag.
 */
public class WorldVideoRequest extends ApiClient.BaseRequest {
    public final int page;
    public final String countryCode;
    public final int timeout;
    public final int retries;
    public final int level;
    public final int gender;

    public WorldVideoRequest(int page, String countryCode, int timeout, int retries, int level, int gender,
                             ResultCallback callback) {
        super(false);
        this.page = page;
        this.countryCode = countryCode;
        this.timeout = timeout;
        this.retries = retries;
        this.level = level;
        this.gender = gender;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "video/world/list";
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserManager.instance.getToken());
        params.put("page", String.valueOf(page));
        params.put("country", countryCode == null ? "" : countryCode);
        params.put("stamp", String.valueOf(timeout));
        params.put("ttl", String.valueOf(retries));
        params.put("caps", String.valueOf(level));
        params.put("gender", String.valueOf(gender));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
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
            e.printStackTrace();
            return 2;
        }
    }
}
