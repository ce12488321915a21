package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

/**
 * Entry of the payment component for a product query: the query is a payment order of the query
 * kind, run like any other payment of the activity.
 */
public class PaymentComponent {

    public static PaymentController queryProducts(Activity activity, PaymentOrder query, PaymentCallback callback) {
        return PaymentConfig.startPayment(activity, query, callback);
    }
}
