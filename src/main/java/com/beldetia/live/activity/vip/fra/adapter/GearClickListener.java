/*
 * Handles a tap on a gear row. It first tells the adapter's GearSelectListener, then clears every
 * item's selected flag, marks the tapped item and rebinds the whole list. Finally it reports the
 * click to the Sensors analytics auto-tracker. The listener therefore runs before the list shows
 * the new selection.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.view.View;

import app.model9.ConfigItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GearClickListener implements View.OnClickListener {

    public final VipGearAdapter.GearViewHolder holder;
    public final ConfigItem item;

    public GearClickListener(VipGearAdapter.GearViewHolder holder, ConfigItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onGearSelected(item);
        }

        for (int i = 0; i < holder.adapter.items.size(); i++) {
            ConfigItem selectItem = holder.adapter.items.get(i);
            selectItem.selected = false;
        }

        item.selected = true;
        holder.adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
