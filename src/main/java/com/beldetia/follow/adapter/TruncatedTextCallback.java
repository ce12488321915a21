/*
 * Tap on the truncated text of a video feed item: forwarded to the adapter's item click listener
 * with the holder's position at click time, like a tap on the item itself.
 */
package com.beldetia.follow.adapter;

import android.view.View;

import com.beldetia.follow.bean.DynamicBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.LinkSpan;

public class TruncatedTextCallback implements LinkSpan.ClickListener {
    public final VideoViewpager2Adapter.ViewHolder viewHolder;
    public final DynamicBean dynamicBean;

    public TruncatedTextCallback(VideoViewpager2Adapter.ViewHolder viewHolder, DynamicBean dynamicBean) {
        this.viewHolder = viewHolder;
        this.dynamicBean = dynamicBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        VideoViewpager2Adapter adapter = viewHolder.getOuter();
        int position = viewHolder.getAdapterPosition();
        if (adapter.itemClickListener != null && position >= 0) {
            adapter.itemClickListener.onItemClick(viewHolder.contentText, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
