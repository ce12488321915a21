package com.lorbenix.lmpaymentcomponent;

/** Hears that a payment task has ended, with its result. */
public interface PaymentTaskCallback {
    void onFinished(PaymentTask task, PaymentResult result);
}
