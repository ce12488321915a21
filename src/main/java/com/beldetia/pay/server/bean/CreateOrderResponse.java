package com.beldetia.pay.server.bean;

import org.json.JSONObject;

/** The payment server's answer to an order request: code 200 when the order was created. */
public class CreateOrderResponse {
    public int code;
    public String orderId;
    public String payload;

    public static CreateOrderResponse fromJson(JSONObject json) {
        CreateOrderResponse response = new CreateOrderResponse();
        response.code = json.optInt("code");
        response.orderId = json.optString("orderId");
        response.payload = json.optString("payload");
        return response;
    }
}
