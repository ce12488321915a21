package com.beldetia.anchor.subscription.fragment;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;

/**
 * A gear picked on the pay page: its payment methods and its price are shown.
 */
public class GearSelectHandler implements AnchorSubscriptionPayFragment.GearAdapter.GearSelectListener {
    public final AnchorSubscriptionPayFragment fragment;

    public GearSelectHandler(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGearSelected(int index, AnchorSubGearInfo gear) {
        fragment.paymentAdapter.updatePayments(gear, fragment.gearAdapter.gearIds);
        fragment.updatePriceDisplay(gear);
    }
}
