package com.beldetia.pay.server.bean;

import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;

import org.json.JSONObject;

/**
 * The payment server's answer when it checks an order of a payment platform: code 200 (or 50)
 * when the order is paid, the server's message, and the platform's own result codes.
 */
public class PayOrderResult {
    public LMPaymentPlatformType platformType;
    public int code;
    public String message;
    public String extraCode;
    public String detailCode;

    public static PayOrderResult fromJson(LMPaymentPlatformType platformType, JSONObject json) {
        PayOrderResult result = new PayOrderResult();
        result.platformType = platformType;
        result.code = json.optInt("code");
        result.message = json.optString("message");
        result.extraCode = json.optString("extraCode");
        result.detailCode = json.optString("detailCode");
        return result;
    }
}
