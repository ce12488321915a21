/*
 * Posts the device's report data to the url it is given; the answer's JSON is handed on as the tag.
 */
package app.http.response;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends ApiClient.BaseRequest {

    public final String data;

    public DeviceRequest(String url, String data, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.url = url;
        this.data = data;
        this.signRequest = false;
        this.addCommonParams = false;
    }

    @Override
    public String getSecret() {
        return data;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            this.tag = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
