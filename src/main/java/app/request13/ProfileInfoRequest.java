package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.im.bridge.IMSdkBridge;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import data.model2.ItemParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the current user's group profile: which group action is offered (posA, with its text
 * or target group), whether the confirmation applies (extraH) and how many groups may still be
 * made (offset). The reply's tag is the ItemParams.
 */
public class ProfileInfoRequest extends ApiClient.BaseRequest {

    public ProfileInfoRequest(ResultCallback callback) {
        super(false);
        signRequest = true;
        this.callback = callback != null ? callback : new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            if (root.optInt("code") != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            ItemParams params = new ItemParams();
            if (data != null) {
                params.posA = data.optInt("type");
                params.posD = data.optInt("groupId");
                params.text = data.optString("url");
                params.extraH = data.optInt("confirm");
                params.offset = data.optInt("count");
            }
            tag = params;
            return 1;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getPath() {
        return AppConstants.getHeaderName() + "/group/profile";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
