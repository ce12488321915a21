package app.request13;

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
 * Sends a text for the target user of a pair (relation).
 */
public class PairParamRequest extends ApiClient.BaseRequest {

    public final String targetId;
    public final String text;

    public PairParamRequest(String targetId, String text, ResultCallback callback) {
        super(true);
        this.targetId = targetId;
        this.text = text;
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
        return AppConstants.getBaseUrl() + "/relation/param";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("targetId", targetId);
        params.put("text", text);
        return ParamEncoder.encode(params);
    }
}
