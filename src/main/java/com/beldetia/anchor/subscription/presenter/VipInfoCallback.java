package com.beldetia.anchor.subscription.presenter;

import androidx.core.util.Consumer;

import app.media2.ResultCallback;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

/**
 * Hands a VIP info reply to the consumer on the view model's main handler: the info on success,
 * else null. Nothing is handed on once the view model is cleared.
 */
public class VipInfoCallback implements ResultCallback {
    public final AnchorSubscriptionPayViewModel viewModel;
    public final Consumer consumer;

    public VipInfoCallback(AnchorSubscriptionPayViewModel viewModel, Consumer consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onResult(final int code, final Object data) {
        viewModel.handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (viewModel.destroyed) {
                    return;
                }
                consumer.accept(code == 1 && data instanceof AnchorSubVipInfo ? data : null);
            }
        });
    }
}
