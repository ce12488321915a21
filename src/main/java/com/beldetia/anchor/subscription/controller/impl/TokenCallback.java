/*
 * Receives the string from BannerRequest after a successful StripePayBilling submission. Replies
 * after onDestroy are ignored and a null or empty value reports code 12. Any other value is posted
 * through MainHandler.post2 as a TokenLaunchTask that keeps the saved ItemSummary.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.async.MainHandler;

import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;

import banner.task.BannerRequest;

public class TokenCallback implements BannerRequest.BannerCallback {
    public final Object data;
    public final PaymentResultCallback paymentCallback;

    public TokenCallback(PaymentResultCallback callback, Object item) {
        this.paymentCallback = callback;
        this.data = item;
    }

    @Override
    public void onResult(String value) {
        if (this.paymentCallback.billing.cancelled) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback = this.paymentCallback.callback;
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(12));
            return;
        }
        MainHandler.post2(new TokenLaunchTask(this, value));
    }
}
