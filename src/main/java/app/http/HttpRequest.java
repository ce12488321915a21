package app.http;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Sends an action on one emoji (its owner's token, its title and the action type) and answers 1 on success, 2 on failure
public class HttpRequest extends ApiClient.BaseRequest {
    public final String token;
    public final String title;
    public final int type;

    public HttpRequest(String token, String title, int type, ResultCallback callback) {
        super(true);
        this.token = token;
        this.title = title;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{125, -61})) == 200) {
                tag = json.optJSONObject(Logger2.codec.decode(new byte[]{}, new byte[]{}));
                return 1;
            }
        } catch (JSONException ignore) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + Logger2.codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), token);
        params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), title);
        params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), String.valueOf(type));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
