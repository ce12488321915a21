/*
 * Runs a payment that completes outside the app's own flow. restorePurchase submits the order to
 * the server, and on success the reply passes through PaymentResultCallback, TokenCallback and
 * TokenLaunchTask, which opens a payment page and stores a PendingRequest. When onStart later
 * finds that request, it queries the order status through SubStatusTask, and StripeResultCallback
 * delivers the outcome to the saved callback. onDestroy sets cancelled and drops the request, and
 * each step of the chain checks cancelled before reporting.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.app.Activity;
import android.webkit.ValueCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.request15.SubStatusTask;
import app.request15.TaskSubmitRequest;
import app.text.TextBuilder;

import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.controller.BillingLifecycleDispatcher;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.common.http.HttpManager;

import java.util.List;

public class StripePayBilling implements IAnchorSubPayBilling {
    public Activity activity;
    /**
     * Written by TokenLaunchTask and cleared by restorePurchase, onDestroy and a successful status
     * check; volatile so each callback reads the latest write.
     */
    public volatile PendingRequest pendingRequest;
    public String clientId;
    public boolean cancelled;
    public String userId;

    public StripePayBilling(Activity activity, String userId, String clientId) {
        this.activity = activity;
        this.userId = userId;
        this.clientId = clientId;
    }

    @Override
    public int getPayType() {
        return 192;
    }

    @Override
    public void onDestroy() {
        this.cancelled = true;
        this.pendingRequest = null;
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the screen, so while a request stays pending, for
        // example after a failed check, each return repeats the status query.
        if (this.pendingRequest != null) {
            PendingRequest request = this.pendingRequest;
            if (request == null) {
                return;
            }
            SubStatusTask task = new SubStatusTask(pendingRequest.orderId, new StripeResultCallback(this));
            HttpManager.getInstance().enqueue(task);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        BillingLifecycleDispatcher.dispatchLifecycle(this, event);
    }

    @Override
    public void queryEligibility(List<AnchorSubPaymentInfo> chlist, ValueCallback<Boolean> callback) {
        callback.onReceiveValue(true);
    }

    @Override
    public void restorePurchase(String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback) {
        // Any earlier pending request is dropped before a new submission, so a status reply
        // arriving before the new page opens is ignored by StripeResultCallback.
        this.pendingRequest = null;
        TaskSubmitRequest task = new TaskSubmitRequest(this.clientId, this.userId, orderId, TextBuilder.appendStringPair(new StringBuilder(), paymentInfo.productId, ""), paymentInfo.currency, paymentInfo.source, extraData, new PaymentResultCallback(this, callback));
        HttpManager.getInstance().enqueue(task);
    }

    @Override
    public void startPayment(boolean noSetPassword, String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<String>> callback) {
        // No payment starts here: the first tag is returned as the product, or code 8 when there
        // is none.
        List<String> tags = paymentInfo.tags;
        if (tags == null || tags.size() == 0) {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(8));
        } else {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData(tags.get(0)));
        }
    }

    /**
     * orderId holds the sourceName of the server's ItemSummary and is used for the status query;
     * callback is the caller's restorePurchase callback.
     */
    public static class PendingRequest {
        public ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback;
        public String orderId;
    }
}
