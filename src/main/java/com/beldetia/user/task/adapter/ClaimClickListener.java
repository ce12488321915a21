/*
 * Handles taps on the check-in claim button: if the adapter's context is still a live Activity, it
 * disables the button and requests a check-in through CheckInManager, and the result flows through
 * ClaimCallback to ClaimRunnable.
 */
package com.beldetia.user.task.adapter;

import android.view.View;

import app.checkin.CheckInCellItem;
import app.checkin.task.CheckInManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClaimClickListener implements View.OnClickListener {
    public final TaskAdapter.ExpProgressHolder holder;
    public final CheckInCellItem cell;

    public ClaimClickListener(TaskAdapter.ExpProgressHolder holder, CheckInCellItem cell) {
        this.holder = holder;
        this.cell = cell;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!TaskAdapter.isActivityAlive(holder.getAdapter())) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Stays disabled until ClaimRunnable re-enables it, which blocks duplicate requests.
        holder.claimButton.setEnabled(false);
        CheckInManager.Holder.INSTANCE.requestCheckIn(new ClaimCallback(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
