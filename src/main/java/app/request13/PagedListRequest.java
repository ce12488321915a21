package app.request13;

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
 * Reads the first page of a group's messages: the cursor of the next page and how many there are.
 */
public class PagedListRequest extends ApiClient.BaseRequest {

    public static class Summary {
        public String nextCursor;
        public int total;
    }

    public final String groupId;

    public PagedListRequest(String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return 2;
        }
        Summary summary = new Summary();
        summary.nextCursor = data.optString("nextCursor");
        summary.total = data.optInt("total");
        this.tag = summary;
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getHeaderName();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("groupId", groupId == null ? "" : groupId);
        return ParamEncoder.encode(params);
    }
}
