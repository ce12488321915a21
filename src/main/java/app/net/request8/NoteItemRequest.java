package app.net.request8;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the state of one note conversation between the current user and the target.
 */
public class NoteItemRequest extends ApiClient.BaseRequest {

    public final String targetId;
    public final String userId;

    public NoteItemRequest(String targetId, String userId, ResultCallback callback) {
        super(true);
        this.targetId = targetId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            if (json.optInt("status") != 200) {
                return 2;
            }
            this.tag = json.optJSONObject("data");
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/note/chatStatus";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", targetId);
        params.put("userId", userId);
        return ParamEncoder.encode(params);
    }
}
