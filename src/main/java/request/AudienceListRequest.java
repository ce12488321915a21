/*
 * Describes one audience-list call for the base request pipeline: the URL is fixed, getSecret
 * returns the target id, type and page as encoded by ParamEncoder, and parseStatus turns the reply
 * into a status code while storing the parsed ItemList in the inherited tag for the callback.
 */
package request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.gift2.ItemList;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for one page of a room's audience list of the given type; the result tag is an ItemList.
 */
public class AudienceListRequest extends ApiClient.BaseRequest {

    public final String targetId;
    public final String type;
    public final int page;

    public AudienceListRequest(String targetId, String type, int page, ResultCallback callback) {
        super(true);
        this.targetId = targetId;
        this.type = type;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "live/audience/list";
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", targetId);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A reply is accepted only with code 200 and a data object; for example {"code":200}
            // with no data still yields 2.
            if (json.optInt("code") != 200 || data == null) {
                return 2;
            }
            // tag is set only on success, so a failed reply leaves any earlier tag as it was.
            tag = ItemList.parse(data);
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }
}
