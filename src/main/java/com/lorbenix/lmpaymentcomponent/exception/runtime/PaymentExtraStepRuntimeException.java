/*
 * Creates a runtime exception whose message has three parts: the caller's text, then a fixed
 * fragment rebuilt at run time, then the order's toString output. The public constructor takes a
 * finished message as is.
 */
package com.lorbenix.lmpaymentcomponent.exception.runtime;

import app.text.TextBuilder;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import java.nio.charset.StandardCharsets;

public class PaymentExtraStepRuntimeException
        extends RuntimeException {
    public PaymentExtraStepRuntimeException(String message) {
        super(message);
    }

    /**
     * 创建异常实例, 消息末尾附加订单信息
     */
    public static PaymentExtraStepRuntimeException newInstance(PaymentOrder order, String message){
        // The key index j goes back to 0 when it reaches the key length, so byte i is XORed with
        // key[i % 2] before being decoded as UTF-8. A null order throws NullPointerException at
        // order.toString().
        StringBuilder builder = TextBuilder.newBuilderWith(message);
        // 异或解码消息片段
        byte[] encoded = {-37, 58, -59, 36, -119, 97, -118, 113, -98, 119, -113, 62};byte[] key = {-5, 4};for(int i = 0, j = 0; i < encoded.length; i++, j++) {if(j >= key.length) {j = 0;}encoded[i] ^= key[j];}return new PaymentExtraStepRuntimeException(builder.append(new String(encoded, StandardCharsets.UTF_8)).append(order.toString()).toString());
    }
}
