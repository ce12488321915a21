package api;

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
 * Opens a red packet of a live room; what the packet held comes back to the callback as a Result.
 */
public class OpenRedPacketRequest extends ApiClient.BaseRequest {

    public final String packetId;
    public final String ownerId;
    public final String sessionId;

    public OpenRedPacketRequest(String packetId, String ownerId, String sessionId, ResultCallback callback) {
        super(true);
        this.packetId = packetId;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    /** What an opened packet gave: its kind, amount, texts and the reward value. */
    public static class Result {
        public int type;
        public int amount;
        public String title = "";
        public String subtitle = "";
        public int rewardValue;
    }

    @Override
    public int parseStatus(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(r);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status") != 200 || data == null) {
                return 2;
            }
            Result result = new Result();
            result.type = data.optInt("type");
            result.amount = data.optInt("amount");
            result.title = data.optString("title");
            result.subtitle = data.optString("subtitle");
            result.rewardValue = data.optInt("rewardValue");
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/redPacket/open";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("packetId", packetId);
        params.put("ownerId", ownerId);
        params.put("sessionId", sessionId);
        return ParamEncoder.encode(params);
    }
}
