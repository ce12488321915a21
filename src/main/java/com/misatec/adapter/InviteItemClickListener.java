/*
 * Handles a click on one invite row by reporting a selection toggle to the adapter's listener: a
 * selected item is reported as unselected and an unselected one as selected. This class does not
 * change the selected flag itself. The adapter's listener must be non-null when a click arrives.
 */
package com.misatec.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteItemClickListener implements View.OnClickListener {

    public final ChatCallInviteListAdapter.InviteItem inviteItem;
    public final ChatCallInviteListAdapter adapter;

    public InviteItemClickListener(ChatCallInviteListAdapter adapter, ChatCallInviteListAdapter.InviteItem inviteItem) {

        this.adapter = adapter;
        this.inviteItem = inviteItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.inviteItem.selected) {
            this.adapter.listener.onItemUnselect(this.inviteItem);
        } else {
            this.adapter.listener.onItemSelect(this.inviteItem);
        }
        // Tracking runs last, so it is skipped if the listener call throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
