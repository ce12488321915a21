package request;

import android.text.TextUtils;

import com.app.immsg.bean.RechargeOffersBean;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the user's coins for the recharge offer shown to them; the offer the server then grants
 * goes to the callback as the request's tag.
 */
public class RechargeOfferRequest extends ApiClient.BaseRequest {

    public RechargeOfferRequest() {
        super(true);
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
            RechargeOffersBean bean = RechargeOffersBean.parse(data, UserManager.instance.getToken());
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
        return AppConstants.getBaseUrl() + "/recharge/exchangeOffer";
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
