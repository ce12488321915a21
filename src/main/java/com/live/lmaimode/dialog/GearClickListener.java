/*
 * Handles a click on one row of AIChatRenewDialog's gear list. Clicking a different row stores its
 * position as the adapter's selectedIndex and, when a listener is set, refreshes the dialog's
 * adapter. Clicking the row that is already selected changes nothing. The ItemInfo argument is not
 * kept.
 */
package com.live.lmaimode.dialog;

import android.view.View;

import app.model10.ItemInfo;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GearClickListener implements View.OnClickListener {
    public final AIChatRenewDialog.GearAdapter adapter;
    public final int position;

    public GearClickListener(AIChatRenewDialog.GearAdapter adapter, int position, ItemInfo item) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.adapter.selectedIndex == this.position) {
            // The click is reported to analytics on this early return as well.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        this.adapter.selectedIndex = this.position;
        AIChatRenewDialog.GearAdapter.OnGearSelectedListener listener = this.adapter.listener;
        // The listener must be a GearListener. Any other implementation makes this cast throw.
        if (listener != null) {
            ((GearListener) listener).dialog.adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
