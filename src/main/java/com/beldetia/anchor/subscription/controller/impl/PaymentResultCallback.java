/*
 * Handles the server reply to StripePayBilling.restorePurchase: it stays silent after onDestroy,
 * reports code 11 when the code is not 1 or the data is not an ItemSummary, and otherwise makes a
 * BannerRequest whose answer goes to TokenCallback along with that ItemSummary.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.webkit.ValueCallback;

import app.media2.ResultCallback;

import anchor.subscription.ItemSummary;

import banner.task.BannerRequest;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;

public class PaymentResultCallback implements ResultCallback {
    public final StripePayBilling billing;
    public final ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback;

    public PaymentResultCallback(StripePayBilling billing, ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback) {
        this.billing = billing;
        this.callback = callback;
    }

    public void onResult(int code, Object data) {
        if (this.billing.cancelled) {
            return;
        }
        if (code != 1 || !(data instanceof ItemSummary)) {
            ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback = this.callback;
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(11));
            return;
        }
        BannerRequest.request(new TokenCallback(this, data));
    }
}
