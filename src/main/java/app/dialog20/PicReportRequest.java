package app.dialog20;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the report of a profile picture or video; the report dialog's params are its body. */
public class PicReportRequest extends ApiClient.BaseRequest {
    public final Map<String, String> params;

    public PicReportRequest(Map<String, String> params, ResultCallback callback) {
        super(false);
        this.params = params;
        this.callback = callback != null ? callback : new NoOpCallback(this);
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "report/pic";
    }

    @Override
    public int parseStatus(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        return getResultCode(new JSONObject(response)) == 200 ? 1 : 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(params);
    }
}
