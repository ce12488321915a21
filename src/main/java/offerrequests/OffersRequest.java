package offerrequests;

import android.text.TextUtils;

import com.app.immsg.bean.RechargeOffersBean;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the recharge offer of a live room; a returned
 * offer goes to the request's live data as its payload.
 */
public class OffersRequest extends ApiClient.BaseRequest {

    public String roomId;

    public OffersRequest(String roomId) {
        super(true);
        this.roomId = roomId;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            RechargeOffersBean bean = RechargeOffersBean.parse(data, "");
            tag = bean;
            requestParams.payload = bean;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + "/recharge/offers";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", roomId);
        return ParamEncoder.encodeP(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
