/*
 * Starts the reward request for a status-2 watch row. A click sends a ConfigRequest built from the
 * item's taskId and minutes, and its callback keeps this listener so the result reaches the same
 * item, holder and position.
 */
package com.beldetia.user.task.adapter;

import android.view.View;

import app.checkin.WatchItem;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import request4.ConfigRequest;

public class WatchItemClickListener implements View.OnClickListener {

    public final WatchItem item;
    public final WatchListAdapter.WatchItemViewHolder holder;
    public final int position;

    public WatchItemClickListener(final WatchListAdapter.WatchItemViewHolder holder,
            final WatchItem item, final int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        final ConfigRequest cr = new ConfigRequest(item.taskId, item.minutes, new WatchRequestCallback(this));
        HttpManager.getInstance().send(cr);
        // Reports the click to the analytics tracker after the request has been sent.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
