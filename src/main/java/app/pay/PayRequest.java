package app.pay;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Pays for a private paid live: the payload the host chose and the live it is for. */
public class PayRequest extends ApiClient.BaseRequest {
    public static final String PATH = "live/private_pay";
    public final String payload;
    public final String liveId;

    public PayRequest(String payload, String liveId, ResultCallback callback) {
        super(true);
        this.payload = payload;
        this.liveId = liveId;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawData) {
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(rawData);
            if (json.optInt("status") == 200) {
                tag = json.optJSONObject("data");
                return 1;
            }
        } catch (JSONException e) {
            // a malformed answer counts as a failure
        }
        return 2;
    }

    @Override
    public String getApiUrl() {
        return AppConstants.getBaseUrl() + PATH;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("payload", payload);
        params.put("live_id", liveId == null ? "" : liveId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
