/*
 * Adapts a ResultCallback into a Consumer of AnchorSubVipInfo for AnchorSubscriptionPayViewModel.
 * The result is handed over on the view model's handler, and nothing is delivered once the view
 * model is marked destroyed.
 */
package com.beldetia.anchor.subscription.presenter;

import androidx.core.util.Consumer;

import app.media2.ResultCallback;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;

public class SubVipInfoCallback implements ResultCallback {

    public final AnchorSubscriptionPayViewModel viewModel;
    public final Consumer consumer;

    public SubVipInfoCallback(AnchorSubscriptionPayViewModel viewModel, Consumer consumer) {
        this.viewModel = viewModel;
        this.consumer = consumer;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // This early check avoids posting at all after teardown. The same check inside the
        // Runnable is still needed, because destroy can happen between the post and the run.
        if (viewModel.destroyed) {
            return;
        }
        viewModel.handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewModel.destroyed) {
                    return;
                }
                // Only code 1 combined with an AnchorSubVipInfo payload counts as success. Every
                // other code or payload, null included, reaches the consumer as null, so the
                // consumer must accept null.
                if (code == 1 && data instanceof AnchorSubVipInfo) {
                    AnchorSubVipInfo vipInfo = (AnchorSubVipInfo) data;
                    consumer.accept(vipInfo);
                } else {
                    consumer.accept(null);
                }
            }
        });
    }
}
