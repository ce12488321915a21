package payment;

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
 * Asks the server to pay for the private paid live videoId, with a ticket when useTicket is set;
 * on success its tag is the live's play url, else the server's message.
 */
public class CheckPayRequest extends ApiClient.BaseRequest {
    public final String videoId;
    public final boolean useTicket;

    public CheckPayRequest(String videoId, boolean useTicket, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.useTicket = useTicket;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            if (root.optInt("code") != 200) {
                tag = root.optString("msg");
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            tag = data == null ? "" : data.optString("play_url");
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "privatelive/pay";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserManager.instance.getToken());
        params.put("vid", videoId == null ? "" : videoId);
        params.put("use_ticket", useTicket ? "1" : "0");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
