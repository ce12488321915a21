package com.beldetia.anchor.subscription.fragment;

import android.view.View;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Selects the tapped gear and tells the adapter's listener.
 */
public class GearClickListener implements View.OnClickListener {
    public final AnchorSubscriptionPayFragment.GearAdapter adapter;
    public final int position;
    public final AnchorSubGearInfo gear;

    public GearClickListener(AnchorSubscriptionPayFragment.GearAdapter adapter, int position, AnchorSubGearInfo gear) {
        this.adapter = adapter;
        this.position = position;
        this.gear = gear;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onGearSelected(position, gear);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
