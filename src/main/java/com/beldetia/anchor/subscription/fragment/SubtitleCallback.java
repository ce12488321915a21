package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import app.listener3.StringCallback;

/**
 * The edited nickname of the host details: it is submitted alone (the other fields stay as they are),
 * and the editor is told whether it was taken.
 */
public class SubtitleCallback implements StringCallback {
    public final AnchorSubscriptionHostDetailsFragment fragment;

    public SubtitleCallback(AnchorSubscriptionHostDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String text, final Info info) {
        AnchorSubscriptionHostDetailsFragment.submitHostDetails(fragment, null, text, null, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer code) {
                if (code != null && code == 1) {
                    info.onSuccess();
                } else {
                    info.onFailure(code == null ? 0 : code);
                }
            }
        });
    }
}
