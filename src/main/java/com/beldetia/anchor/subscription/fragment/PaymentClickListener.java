package com.beldetia.anchor.subscription.fragment;

import android.view.View;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Selects the tapped payment method and tells the adapter's listener.
 */
public class PaymentClickListener implements View.OnClickListener {
    public final AnchorSubscriptionPayFragment.PaymentMethodAdapter adapter;
    public final int position;
    public final AnchorSubPaymentInfo info;

    public PaymentClickListener(AnchorSubscriptionPayFragment.PaymentMethodAdapter adapter, int position, AnchorSubPaymentInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onPaymentSelected(position, info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
