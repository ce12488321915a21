package com.beldetia.anchor.subscription.fragment;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;

import app.util4.BitFormatter;

/**
 * A payment method picked on the pay page: the gears are shown for that method, keeping the
 * selected gear, and the price follows.
 */
public class PaymentSelectHandler implements AnchorSubscriptionPayFragment.PaymentMethodAdapter.PaymentMethodListener {
    public final AnchorSubscriptionPayFragment fragment;

    public PaymentSelectHandler(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPaymentSelected(int position, AnchorSubPaymentInfo info) {
        AnchorSubGearInfo gear = fragment.gearAdapter.getSelectedGear();
        if (gear == null) {
            return;
        }
        fragment.gearAdapter.filterByPayment(BitFormatter.firstSetMask(info.payFlags), gear.gearId);
        fragment.gearAdapter.notifyDataSetChanged();
        fragment.updatePriceDisplay(fragment.gearAdapter.getSelectedGear());
    }
}
