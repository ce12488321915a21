package app.live;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// A further page of the live feed: the endpoint and the three values the previous page's answer
// gave are sent back with the page; the response's JSON goes to the caller as the result.
public class LiveFeedRequest extends BaseRequest {
    public final int page;
    public final String endpoint;
    public final int timeout;
    public final int retries;
    public final int level;

    public LiveFeedRequest(int page, String endpoint, int timeout, int retries, int level, ResultCallback callback) {
        super(false);
        this.page = page;
        this.endpoint = endpoint;
        this.timeout = timeout;
        this.retries = retries;
        this.level = level;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            this.tag = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        XorCodec codec = CryptoTables.tableI;
        map.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(page));
        map.put(codec.decode(new byte[]{}, new byte[]{}), endpoint);
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(timeout));
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(retries));
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(level));
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
