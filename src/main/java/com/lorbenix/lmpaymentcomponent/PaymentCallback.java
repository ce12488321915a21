package com.lorbenix.lmpaymentcomponent;

import java.util.List;

/**
 * Told by PaymentController how a payment goes. The results arrive through onResults, which
 * hands them on under the names the app's callbacks implement (onPayResult, then handle); a
 * callback overrides the one it uses.
 */
public interface PaymentCallback {

    /**
     * The controller started (true) or stopped (false) working on the queued orders.
     */
    default void onPendingChanged(boolean pending) {
    }

    /**
     * The result of the first order, its data, and the request, result and data of each order
     * that ran after it.
     */
    default void onResults(PaymentResult result, PaymentDataStore store, List purchases) {
        onPayResult(result, store, purchases);
    }

    default void onPayResult(PaymentResult result, PaymentDataStore store, List purchases) {
        handle(result, store, purchases);
    }

    default void handle(PaymentResult result, PaymentDataStore store, List purchases) {
    }

    /**
     * The payment ended, successfully or not.
     */
    default void finish(boolean success) {
    }
}
