/*
 * Click listener for one top-strip avatar: it passes the item bound at bind time to the holder's
 * ItemClickListener, then notifies the analytics auto-track helper of the click.
 */
package com.galvatix.video.chat.recommend;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ad.slot.ItemInfo;

public class TopItemClickListener implements View.OnClickListener {
    public final RecommendForYouTopAdapter.TopItemViewHolder holder;
    public final ItemInfo item;

    public TopItemClickListener(RecommendForYouTopAdapter.TopItemViewHolder holder, ItemInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener is read from the holder at click time; when it is null the click is still
        // tracked, but no callback runs.
        RecommendForYouTopAdapter.ItemClickListener listener = holder.clickListener;
        if (listener != null) {
            listener.onItemClick(item);
        }
        // Runs after the callback, and also when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
