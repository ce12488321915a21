/*
 * Handles a tap on a publish share icon by toggling that item's isHot flag and then rebinding the
 * whole adapter.
 */
package com.beldetia.dynamic.view.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.util.ChatUtils;

public class PublishShareItemClickListener implements View.OnClickListener{
    public final DynamicPublishShareAdapter adapter;

    public final int position;

    public PublishShareItemClickListener(DynamicPublishShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ignored taps still reach the tracking call before returning.
        if(ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // toggle the tapped item; selecting one clears all others
        if (adapter.items.get(position).isHot) {
            adapter.items.get(position).isHot = false;
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).isHot = false;
            }
            adapter.items.get(position).isHot = true;
        }
        // Every row is rebound because clearing the other flags can change icons outside the
        // tapped row.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
