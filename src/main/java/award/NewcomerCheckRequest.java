package award;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims the newcomer award of the signed-in user. The answer's code 200 is success (1); anything
 * else is failure (2).
 */
public class NewcomerCheckRequest extends ApiClient.BaseRequest {

    public NewcomerCheckRequest(ResultCallback callback) {
        super(false);
        this.signRequest = true;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        JSONObject json = new JSONObject(response);
        return json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) == 200 ? 1 : 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        return app.async.pool.ParamEncoder.encode(params);
    }
}
