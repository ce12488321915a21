package com.beldetia.anchor.subscription.fragment;

import anchor.subscription.SubscriptionGearData;

import app.media2.ResultCallback;

/**
 * Fills the pay page's gear and payment lists once the gear list arrives, on the main thread.
 */
public class GearListCallback implements ResultCallback {
    public final AnchorSubscriptionPayFragment fragment;

    public GearListCallback(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.hideLoading();
                if (code == 1 && data instanceof SubscriptionGearData) {
                    fragment.gearAdapter.setData((SubscriptionGearData) data);
                    fragment.paymentAdapter.updatePayments(fragment.gearAdapter.getSelectedGear(), fragment.gearAdapter.gearIds);
                    fragment.updatePriceDisplay(fragment.gearAdapter.getSelectedGear());
                }
            }
        });
    }
}
