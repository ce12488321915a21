package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import app.media2.ResultCallback;

/**
 * The answer to the host details' submit: on the main thread the loading state ends and the
 * request's code goes to valueCallback.
 */
public class SubmitCallback implements ResultCallback {
    public final AnchorSubscriptionHostDetailsFragment fragment;
    public final ValueCallback<Integer> valueCallback;

    public SubmitCallback(AnchorSubscriptionHostDetailsFragment fragment, ValueCallback<Integer> valueCallback) {
        this.fragment = fragment;
        this.valueCallback = valueCallback;
    }

    @Override
    public void onResult(final int code, Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoading();
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(code);
                }
            }
        });
    }
}
