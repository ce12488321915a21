/*
 * Forwards a tap on a right's action button straight to the adapter listener's onRightAction, then
 * tracks the click. Unlike the other listeners, it calls the listener without first checking it
 * for null.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActionClickListener implements View.OnClickListener {

    public final VipRightAdapter.RightViewHolder holder;

    public ActionClickListener(VipRightAdapter.RightViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        holder.adapter.listener.onRightAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
