/*
 * When a payment method is picked, re-filters the gear list by that method's pay flag while
 * keeping the current gear id, then redraws the list. It then rebinds the price from whichever
 * gear is selected after filtering.
 */
package com.beldetia.anchor.subscription.fragment;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;

import app.util4.BitFormatter;

public class PaymentMethodSelectListener implements AnchorSubscriptionPayFragment.PaymentMethodAdapter.PaymentMethodListener {
    public final AnchorSubscriptionUserVipFragment fragment;

    public PaymentMethodSelectListener(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    } //end method

    @Override
    public void onPaymentSelected(int position, AnchorSubPaymentInfo paymentInfo) {
        AnchorSubGearInfo gearInfo = fragment.gearAdapter.getSelectedGear();
        // With no gear selected, nothing is filtered or repriced.
        if (gearInfo == null) {
            return;
        } //end if

        int flag = BitFormatter.firstSetMask(paymentInfo.payFlags);
        fragment.gearAdapter.filterByPayment(flag, gearInfo.gearId);
        //刷新列表
        fragment.gearAdapter.notifyDataSetChanged();

        //价格更新
        gearInfo = fragment.gearAdapter.getSelectedGear();
        // The selected gear was fetched again just before this, after filtering, so the price
        // follows the gear that filterByPayment left selected.
        fragment.bindPrice(gearInfo);
    } //end method
}
