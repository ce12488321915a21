/*
 * Turns a network ResultCallback into a ValueCallback for the vip page. onResult posts to the
 * fragment's main handler and stops if the activity is gone. Otherwise it passes on the
 * AnchorSubVipInfo, or null for any other code or result type.
 */
package com.beldetia.anchor.subscription.fragment;

import android.webkit.ValueCallback;

import app.media2.ResultCallback;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

public class VipInfoCallback implements ResultCallback {
    public final AnchorSubscriptionUserVipFragment fragment;
    public final ValueCallback callback;

    public VipInfoCallback(AnchorSubscriptionUserVipFragment fragment, ValueCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) return;
                // Only resultCode 1 together with an AnchorSubVipInfo counts as success.
                if (resultCode == 1 && (result instanceof AnchorSubVipInfo)) {
                    AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) result;
                    callback.onReceiveValue(vipInfo);
                } else {
                    callback.onReceiveValue(null);
                }
            }
        });
    }
}
