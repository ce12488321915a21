package com.lorbenix.lmpaymentcomponent;

/**
 * 一次支付调用。
 */
public interface LMPaymentCall {

    /** 入队方式：排在队尾，或立即执行。 */
    enum Mode {
        QUEUE,
        IMMEDIATELY
    }
}
