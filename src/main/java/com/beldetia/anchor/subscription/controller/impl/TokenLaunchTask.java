/*
 * Opens the payment page for a StripePayBilling submission and records what the later status check
 * needs.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.crypto.XorCodec;
import app.navigation.GotoNavigator;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.ui8.WebViewActivity;

import anchor.subscription.ItemSummary;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.beldetia.live.utils.CommonsSDK;

public class TokenLaunchTask implements Runnable {
    public final TokenCallback tokenCallback;
    public final String token;

    public TokenLaunchTask(TokenCallback callback, String token) {
        this.tokenCallback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        TokenCallback call = this.tokenCallback;
        StripePayBilling billing = call.paymentCallback.billing;
        ItemSummary item = (ItemSummary) call.data;
        String token = this.token;
        ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback = this.tokenCallback.paymentCallback.callback;
        // cancelled is checked again because onDestroy can run between posting this task and
        // running it.
        if (billing.cancelled) {
            return;
        }
        String url = item.sourceTag;
        // A null or empty sourceTag reports code 13, and nothing is opened or recorded.
        if (TextUtils.isEmpty(url)) {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(13));
            return;
        }
        // The token is appended to sourceTag through TextBuilder.appendXorCodecAndString, in a
        // branch chosen by whether the URL contains a string from XorCodec.tableL;
        // AppConstants.getPrefix() is then put in front.
        String query = url.contains(XorCodec.tableL.decodeToEmptyString(new byte[]{53}, new byte[]{})) ? TextBuilder.appendXorCodecAndString(XorCodec.tableL, new byte[]{}, new byte[]{}, TextBuilder.newBuilderWith(url), token) : TextBuilder.appendXorCodecAndString(XorCodec.tableL, new byte[]{}, new byte[]{}, TextBuilder.newBuilderWith(url), token);
        url = AppConstants.getPrefix() + query;
        // CommonsSDK.shouldOpenExternally chooses between handing the URI outside the app and the
        // in-app WebViewActivity.
        if (CommonsSDK.shouldOpenExternally()) {
            GotoNavigator.openExternalUri(billing.activity, url);
        } else {
            WebViewActivity.startWithFlag(billing.activity, url, true);
        }
        // No result is reported here: the pending request, keyed by the server's sourceName, lets
        // StripePayBilling.onStart query the outcome later and answer the callback.
        billing.pendingRequest = new StripePayBilling.PendingRequest();
        billing.pendingRequest.orderId = item.sourceName;
        billing.pendingRequest.callback = callback;
    }
}
