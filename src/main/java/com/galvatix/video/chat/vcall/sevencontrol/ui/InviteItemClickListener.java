/*
 * Click handler for one invite row. A row that is already joined only records the click. Otherwise
 * the row toggles between selected and unselected through the adapter's listener, and every path
 * reports the click to SensorsDataAutoTrackHelper.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteItemClickListener implements View.OnClickListener {
    public final VcallInviteAdapter adapter;
    public final VcallInviteAdapter.InviteItem item;

    public InviteItemClickListener(VcallInviteAdapter adapter,
                                   VcallInviteAdapter.InviteItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (item.joined) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The listener runs while invited still holds the old value. The flag then flips, and
        // notifyDataSetChanged redraws every row.
        if (item.invited) {
            adapter.listener.onDeselect(item);
        } else {
            adapter.listener.onSelect(item);
        }
        item.invited = !item.invited;
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
