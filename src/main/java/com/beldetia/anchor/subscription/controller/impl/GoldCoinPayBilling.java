/*
 * Pays for subscriptions from the user's coin balance held by UserManager rather than through an
 * outside store. startPayment checks the balance against paymentInfo.level and returns the first
 * tag as the product to buy. restorePurchase then submits the order through TaskSubmitRequest on
 * HttpManager and, on success, stores the balance minus the price. onDestroy sets cancelled, which
 * silences any later server reply.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.webkit.ValueCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.media2.ResultCallback;
import app.request15.TaskSubmitRequest;
import app.session.UserManager;
import app.text.TextBuilder;

import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.controller.BillingLifecycleDispatcher;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.common.http.HttpManager;

import java.util.List;

public class GoldCoinPayBilling implements IAnchorSubPayBilling {
    /**
     * Set by onDestroy and checked before reporting a reply; nothing shown resets it, so a
     * destroyed instance never reports restore results again.
     */
    public boolean cancelled;
    public String clientId;
    public String userId;

    public GoldCoinPayBilling(String userId, String clientId) {
        this.userId = userId;
        this.clientId = clientId;
    }

    @Override
    public int getPayType() {
        return 3;
    }

    @Override
    public void onDestroy() {
        this.cancelled = true;
    }

    @Override
    public void onStart() {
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
        // Always eligible; the list is not inspected.
        callback.onReceiveValue(true);
    }

    @Override
    public void restorePurchase(String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback) {
        // The balance is read and cast to int before the request; the deduction below uses this
        // snapshot, not the value at reply time.
        final int balance = (int) UserManager.instance.getCurrentUser().coins;
        TaskSubmitRequest task = new TaskSubmitRequest(this.clientId, this.userId, orderId, TextBuilder.appendStringPair(new StringBuilder(), paymentInfo.productId, ""), paymentInfo.currency, paymentInfo.source, extraData, new ResultCallback() {
            public void onResult(int code, Object data) {
                if (GoldCoinPayBilling.this.cancelled) {
                    return;
                }
                // Code 7 covers both a reply code other than 1 and data that is not an
                // ItemSummary.
                if (code != 1 || !(data instanceof ItemSummary)) {
                    callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(7));
                    return;
                }
                // Example: balance 120 and level 50 store 70; balance 30 and level 50 store 0
                // instead of -20.
                int remainBalance = balance - paymentInfo.level;
                UserManager.instance.setLevel(remainBalance <= 0 ? 0 : remainBalance);
                callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData((ItemSummary) data));
            }
        });
        HttpManager.getInstance().enqueue(task);
    }

    @Override
    public void startPayment(boolean noSetPassword, String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<String>> callback) {
        List<String> tags = paymentInfo.tags;
        int balance = (int) UserManager.instance.getCurrentUser().coins;
        // The balance is checked before the tags, so a user short of coins gets code 6 even with
        // no tags. Example: level 50 with balance 49 gives code 6; with balance 50 it passes.
        if (paymentInfo.level > balance) {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(6));
        } else if (tags == null || tags.size() == 0) {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(8));
        } else {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofData(tags.get(0)));
        }
    }
}
