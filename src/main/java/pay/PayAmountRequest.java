package pay;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.codec3.CodecBase;
import app.media2.ResultCallback;

import com.beldetia.pay.server.bean.PayOrderResult;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a purchase (order, product, currency) to the pay server for checking; the server's
 * answer goes to the callback as a PayOrderResult.
 */
public class PayAmountRequest extends CodecBase {

    public final String message;
    public final String orderId;
    public final String productId;
    public final String currency;
    public final int platform;

    public PayAmountRequest(String message, String orderId, String productId, String currency, int platform,
                            ResultCallback callback) {
        this.message = message;
        this.orderId = orderId;
        this.productId = productId;
        this.currency = currency;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            LMPaymentPlatformType platformType = null;
            for (LMPaymentPlatformType type : LMPaymentPlatformType.values()) {
                if (type.getValue() == platform) {
                    platformType = type;
                }
            }
            this.tag = PayOrderResult.fromJson(platformType, new JSONObject(jsonStr));
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return getDeviceId() + "/pay/amount";
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("currency", currency);
        params.put("platform", String.valueOf(platform));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
