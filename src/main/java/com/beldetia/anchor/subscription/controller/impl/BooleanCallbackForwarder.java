/*
 * Wraps a Boolean ValueCallback and passes each received value straight to it, so GPPayBilling can
 * hand eligibility results back to its caller.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.webkit.ValueCallback;

public class BooleanCallbackForwarder implements ValueCallback<Boolean> {
    public final ValueCallback<Boolean> parentCallback;

    public BooleanCallbackForwarder(ValueCallback<Boolean> callback) {
        this.parentCallback = callback;
    }

    @Override
    public void onReceiveValue(final Boolean state) {
        this.parentCallback.onReceiveValue(state);
    }
}
