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

// Puts the user in the match queue of a game, with the time the match was started; on a 200
// status the tag is a QueueResult with the seconds the queue is expected to take.
public class MatchQueueRequest extends ApiClient.BaseRequest {
    public final String gameId;
    public final long startTime;

    public static class QueueResult {
        public int seconds;
    }

    public MatchQueueRequest(boolean flag, String gameId, long startTime, ResultCallback resultCallback) {
        super(flag);
        this.gameId = gameId;
        this.startTime = startTime;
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
            if (json.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{})) != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            QueueResult result = new QueueResult();
            if (data != null) {
                result.seconds = data.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            }
            tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), gameId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), String.valueOf(startTime));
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
