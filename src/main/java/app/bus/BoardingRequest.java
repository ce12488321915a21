/*
 * Gives ApiClient a signed request that reports a boarding. getSecret builds a JSON text of the
 * user's token and the three boarding fields, getUrl returns the base URL, and getHeaders adds
 * none. parseStatus turns the reply into a status code.
 */
package app.bus;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import holder.KeyValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 观光巴士上车成功后上报：车名、直播间标题和上车请求的 id
public class BoardingRequest extends ApiClient.BaseRequest {
    public final String busName;
    public final String title;
    public final String requestId;

    public BoardingRequest(String busName, String title, String requestId) {
        super(true);
        signRequest = true;
        this.busName = busName;
        this.title = title;
        this.requestId = requestId;
    }

    @Override
    public int parseStatus(String result) {
        // An empty reply or one that is not JSON gives 2. A JSON reply gives 1 and stores the
        // request id with its status field in tag, 0 when the field is absent.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            tag = new KeyValue<>(requestId, json.optInt("status"));
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> data = new HashMap<>();
        data.put("token", UserManager.instance.getToken());
        data.put("busName", busName);
        data.put("title", title);
        data.put("requestId", requestId);
        return new JSONObject(data).toString();
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl();
    }
}
