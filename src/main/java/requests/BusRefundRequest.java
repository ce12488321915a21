/*
 * Defines a signed refund request for a bus trip, built like the progress request: getSecret
 * carries the token, bus name, title and request id as a JSON string, and parseStatus accepts only
 * status 200.
 */
package requests;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 观光巴士未成行时退款：车名、直播间标题和请求 id
public class BusRefundRequest extends ApiClient.BaseRequest {
    public final String busName;
    public final String title;
    public final String requestId;

    public BusRefundRequest(String busName, String title, String requestId) {
        super(true);
        signRequest = true;
        this.busName = busName;
        this.title = title;
        this.requestId = requestId;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            // Data is stored before the status is checked, so tag may hold data even when 2 is
            // returned.
            this.tag = json.optJSONObject("data");
            return json.optInt("status") == 200 ? 1 : 2;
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
        data.put("busName", String.valueOf(busName));
        // A null title is sent as the text "null".
        data.put("title", String.valueOf(title));
        data.put("requestId", String.valueOf(requestId));
        return new JSONObject(data).toString();
    }

    @Override
    public String getUrl() {
        // Only the base URL is used, with no path appended.
        return AppConstants.getBaseUrl();
    }
}
