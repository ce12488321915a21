/*
 * Creates a runtime exception whose message has three parts: the caller's text, then a fixed
 * fragment rebuilt at run time, then the order's toString output. The public constructor takes a
 * finished message as is.
 */
package com.lorbenix.lmpaymentcomponent.exception.runtime;

import app.text.TextBuilder;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import java.nio.charset.StandardCharsets;

public class PaymentRequestRuntimeException
        extends RuntimeException {
    public PaymentRequestRuntimeException(String message) {
        super(message);
    }

    /**
     * 创建异常实例, 消息末尾附加订单信息
     */
    public static PaymentRequestRuntimeException newInstance(PaymentOrder order, String message){
        // Byte i is XORed with key[i % 2], because j wraps to 0 at the key length, and the result
        // is decoded as UTF-8. A null order throws NullPointerException when its toString is
        // appended.
        StringBuilder builder = TextBuilder.newBuilderWith(message);
        // 异或解码消息片段
        byte[] encoded = {57, -59, 39, -37, 107, -98, 104, -114, 124, -120, 109, -63};byte[] key = {25, -5};for(int i = 0, j = 0; i < encoded.length; i++, j++) {if(j >= key.length) {j = 0;}encoded[i] ^= key[j];}return new PaymentRequestRuntimeException(builder.append(new String(encoded, StandardCharsets.UTF_8)).append(order.toString()).toString());

    }
}
