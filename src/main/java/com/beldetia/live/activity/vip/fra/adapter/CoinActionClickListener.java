/*
 * Forwards a tap on the coin card's more button to the adapter's RightActionListener, then reports
 * the click to the Sensors analytics auto-tracker; the adapter's listener must be set, because it
 * is called unchecked.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoinActionClickListener implements View.OnClickListener {

    public final VipRightAdapter.CoinRightViewHolder holder;

    public CoinActionClickListener(VipRightAdapter.CoinRightViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        holder.adapter.listener.onRightAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
