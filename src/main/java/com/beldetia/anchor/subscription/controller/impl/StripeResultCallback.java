/*
 * Handles the order-status reply that StripePayBilling.onStart requests and answers the pending
 * request's saved callback.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.webkit.ValueCallback;

import app.media2.ResultCallback;

import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;

import java.nio.charset.StandardCharsets;

public class StripeResultCallback implements ResultCallback {
    public final StripePayBilling billing;

    public StripeResultCallback(StripePayBilling billing) {
        this.billing = billing;
    }

    public void onResult(int code, Object data) {
        // Nothing is reported after onDestroy or when no request is pending, so a late reply after
        // success or cancellation is dropped.
        if (this.billing.cancelled || this.billing.pendingRequest == null) {
            return;
        }
        boolean allGood = true;
        if (code != 1 || !(data instanceof ItemSummary)) {
            allGood = false;
        } else {
            byte[] tag = {};
            byte[] tagMask = {-1, -113};
            int length = tag.length;
            int maskLength = tagMask.length;
            int index = 0;
            int maskIndex = 0;
            while (index < length) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                tag[index] ^= tagMask[maskIndex];
                index++;
                maskIndex++;
            }
            String expectedTag = new String(tag, StandardCharsets.UTF_8);
            String actualTag = ((ItemSummary) data).sourceExtra;
            // A reply counts as success only with code 1, an ItemSummary, and a sourceExtra equal
            // to expectedTag; a null sourceExtra fails the comparison.
            allGood = expectedTag.equals(actualTag);
        }
        // Success reports the data and clears pendingRequest, so later onStart calls stop
        // querying.
        if (allGood) {
            ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback = this.billing.pendingRequest.callback;
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData((ItemSummary) data));
            this.billing.pendingRequest = null;
            return;
        }
        // Failure reports code 14 but keeps pendingRequest, so the next onStart queries the status
        // again.
        ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback2 = this.billing.pendingRequest.callback;
        callback2.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(14));
    }
}
