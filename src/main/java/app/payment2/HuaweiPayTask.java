/*
 * Describes one payment request for the Huawei platform type, built on CodecBase. The constructor
 * stores the order number, signature and callback and turns encryption off. getUrl and getSecret
 * supply the endpoint and the encoded parameters. parseStatus turns the response text into a
 * PayOrderResult kept in tag, returning 1 when parsing succeeds and 2 when the text is empty or
 * can't be parsed.
 */
package app.payment2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.codec3.CodecBase;
import app.media2.ResultCallback;
import app.profile.Base64Util;

import com.beldetia.pay.server.bean.PayOrderResult;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiPayTask extends CodecBase {

    public String orderNo;
    public String sign;

    public HuaweiPayTask(String orderNo, String sign, ResultCallback callback) {
        this.orderNo = orderNo;
        this.sign = sign;
        // Clears the inherited useEncryption flag for this request.
        this.useEncryption = false;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        // A null or empty response counts as failure (2) without any attempt to parse.
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            PayOrderResult result = PayOrderResult.fromJson(LMPaymentPlatformType.HUAWEI, jsonObj);
            // tag is written only on success, so after a failure it keeps whatever value it held
            // before.
            this.tag = result;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // The URL is the value of getDeviceId() followed by a decoded suffix.
        return getDeviceId() + xorDecode(new byte[]{}, new byte[]{-124, -27});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // getBytes() with no argument uses the platform default charset before Base64 encoding. A
        // null orderNo would throw here. The signature is passed through unchanged.
        params.put(xorDecode(new byte[]{}, new byte[]{-93,50}), Base64Util.encode(orderNo.getBytes()));
        params.put(xorDecode(new byte[]{},new byte[]{-47,50}), this.sign);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
