/*
 * Builds an unencrypted request for a single order number. The URL is getDeviceId() plus a decoded
 * suffix, and the secret is one decoded parameter name followed by the URL-encoded orderNo. A
 * reply is parsed as a PayOrderResult for the Samsung platform type and kept in tag, with 1
 * returned on success and 2 on failure.
 */
package app.payment3;

import android.text.TextUtils;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import app.codec3.CodecBase;
import app.media2.ResultCallback;
import com.beldetia.pay.server.bean.PayOrderResult;

public class SamsungOrderRequest extends CodecBase {

    public String orderNo = null;

    public SamsungOrderRequest(String orderNo, ResultCallback config) {
        this.orderNo = orderNo;
        this.useEncryption = false;
        this.callback = config;
    }

    @Override
    public int parseStatus(String content) {
        // Empty or null content returns 2 without parsing; any parse exception also returns 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            // The platform type is fixed, so this request only ever produces Samsung results.
            PayOrderResult orderResult = PayOrderResult.fromJson(LMPaymentPlatformType.SAMSUNG, json);
            this.tag = orderResult;
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        // XOR-decode the path suffix with a repeating key
        byte[] data = {};
        byte[] key = {-67, -88};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return this.getDeviceId() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        StringBuilder builder = new StringBuilder();
        // XOR-decode the parameter name with a repeating key
        byte[] data = {};
        byte[] key = {42, 52};
        // This is the same wrapping-key loop as getUrl, with its own two-byte key; byte i uses
        // key[i % 2].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        String params = new String(data, StandardCharsets.UTF_8);
        // orderNo is URL-encoded, and unlike the multi-field order request the result is not
        // trimmed.
        builder.append(params).append(this.encodeUrl(this.orderNo));
        return builder.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
