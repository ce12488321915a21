/*
 * Click listener for one list row that passes the row's position and entry to the adapter's item
 * click listener, then hands the view to the Sensors Data auto-track helper.
 */
package com.galvatix.video.chat.youtube.uplive.fragment;

import android.view.View;

import app.json.parser.ConfigEntry;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickHandler implements View.OnClickListener {
    public final YouTubeVideoListAdapter adapter;
    public final ConfigEntry item;
    public final int position;

    public ItemClickHandler(YouTubeVideoListAdapter adapter, int position, ConfigEntry item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is read from the adapter at click time, so one set after the row was bound
        // still gets the click. With none set, only the tracking call runs.
        YouTubeVideoListAdapter.OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null)
            listener.onItemClick(position, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
