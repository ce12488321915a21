/*
 * Sends a follow or unfollow style update for a user, with a status, a channel and a source. On
 * success it reports a count from the reply through a FollowResult in tag. getSecret remaps the
 * status before sending it, and parseStatus returns 1 only for a 200 reply carrying a data object.
 * Every other case returns 2.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import codec.StringDecoder;
import app.core.Codecs;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EllatiaFollowRequest extends ApiClient.BaseRequest {
    public String userId;
    public int status;
    public String channel;
    public String source;

    /**
     * Unlike the other requests in this package, the constructor does not set signRequest.
     */
    public EllatiaFollowRequest(String userId, int status, String channel, String source, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.status = status;
        this.channel = channel;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        byte[] suffix = {};
        byte[] suffixMask = {-114, 111};
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffix[i] ^= suffixMask[j];
        }
        return AppConstants.getBaseUrl() + new String(suffix, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = Codecs.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        // status 2 is sent as 3, status 3 as 2, anything else as 1
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(status != 2 ? status == 3 ? 2 : 1 : 3));
        // String.valueOf turns a null channel or source into the literal text "null" instead of
        // leaving the value null.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(channel));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(source));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            StringDecoder decoder = Codecs.decoder;
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{-76, -47}));
            // Any code other than 200, including 0 for a missing field, skips straight to status
            // 2.
            if (code == 200) {
                JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    FollowResult result = new FollowResult();
                    // optInt gives 0 when the count field is absent, so a success can carry a
                    // count of 0.
                    result.count = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                    tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // ignore
        }
        // Only JSONException is caught here, so a runtime exception from the decoder reaches the
        // caller instead of becoming status 2.
        return 2;
    }

    /**
     * A plain holder for the single count value read from the reply.
     */
    public static class FollowResult {
        public int count;
    }
}
