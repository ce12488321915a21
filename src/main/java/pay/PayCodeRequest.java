package pay;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.codec3.CodecBase;
import app.media2.ResultCallback;

import com.beldetia.pay.server.bean.CreateOrderResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates a payment order on the pay server from the parameters a payment platform handed back
 * (nonce, prepay id, package and signature); the created order goes to the callback.
 */
public class PayCodeRequest extends CodecBase {

    public final String userId;
    public final String platformId;
    public final String nonceStr;
    public final String prepayId;
    public final String signature;
    public final String packageValue;
    public final int platform;

    public PayCodeRequest(String userId, String platformId, String nonceStr, String prepayId, String signature,
                          String packageValue, int platform, ResultCallback callback) {
        this.userId = userId;
        this.platformId = platformId;
        this.nonceStr = nonceStr;
        this.prepayId = prepayId;
        this.signature = signature;
        this.packageValue = packageValue;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            this.tag = CreateOrderResponse.fromJson(new JSONObject(jsonStr));
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return getDeviceId() + "/pay/code";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("platformId", platformId);
        params.put("nonceStr", nonceStr);
        params.put("prepayId", prepayId);
        params.put("sign", signature);
        params.put("package", packageValue);
        params.put("platform", String.valueOf(platform));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
