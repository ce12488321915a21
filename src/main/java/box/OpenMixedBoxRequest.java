package box;

import android.text.TextUtils;

import app.crash.ViewUtils;
import app.payload.ThemeConfig;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens the mixed treasure box of a live room; the answer is the box's theme, as the room's first open gives it. */
public class OpenMixedBoxRequest extends ApiClient.BaseRequest {
    public final String vid;
    public final String title;
    public final String subtitle;

    public OpenMixedBoxRequest(String vid, String title, String subtitle) {
        super(true);
        this.vid = vid;
        this.title = title;
        this.subtitle = subtitle;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        if (json.optInt("code") != 200) {
            return 2;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return 2;
        }
        tag = ThemeConfig.fromJson(data.toString());
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/mixedBox/open";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("title", title);
        map.put("subtitle", subtitle);
        return ViewUtils.putAndSerialize(UserManager.instance, map, "token", map);
    }
}
