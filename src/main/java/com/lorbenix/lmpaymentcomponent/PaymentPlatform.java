/*
 * Declares the two calls a payment backend must offer. One creates an order for a request and
 * platform type with a count and extra key-value pairs; the other consumes a purchased record.
 * Both report their outcome through the given callback rather than a return value.
 */
package com.lorbenix.lmpaymentcomponent;

import androidx.annotation.NonNull;

import order.ConsumeOrderCallback;
import app.model6.CreateOrderCallback;
import billing.OrderRequest;
import billing.PurchaseRecord;

import java.util.Map;

public interface PaymentPlatform {

    /**
     * 创建定单
     *
     * @param count        个数
     * @param callback     : 定单创建结果
     */
    void createOrder(
            OrderRequest requestId,
            LMPaymentPlatformType channelType, int count, Map<String, String> extras, CreateOrderCallback callback
    );

    /**
     * 定单消费
     *
     * @param purchase    ：已购商品
     * @param count       ：个数
     */
    void consumeOrder(
            @NonNull final PurchaseRecord purchase, LMPaymentPlatformType channelType, int count, Map<String, String> extras, ConsumeOrderCallback callback
    );

}
