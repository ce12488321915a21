package request;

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
 * Switches the seat panel of a voice room between its modes (1 hidden, 2 shown) on the server.
 */
public class PanelModeRequest extends ApiClient.BaseRequest {

    public final String roomId;
    public final int mode;

    public PanelModeRequest(String roomId, int mode, ResultCallback callback) {
        super(true);
        this.roomId = roomId;
        this.mode = mode;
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
        return AppConstants.getBaseUrl() + "/room/panelMode";
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("mode", String.valueOf(mode));
        return ParamEncoder.encode(params);
    }
}
