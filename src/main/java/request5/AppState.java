package request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Asks for another round of a finished match of a game; returns 1 when the response carries a 200 status.
public class AppState extends ApiClient.BaseRequest {
    public final String gameId;
    public final String matchId;

    public AppState(boolean flag, String gameId, String matchId, ResultCallback resultCallback) {
        super(flag);
        this.gameId = gameId;
        this.matchId = matchId;
        signRequest = true;
        callback = resultCallback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            return json.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), gameId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), matchId);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
