/*
 * Passes a tap on a search video to the adapter's itemClickListener, together with the video and
 * the position fixed when this listener was built, and then hands the view to
 * SensorsDataAutoTrackHelper.
 */
package com.beldetia.search.adapter;

import android.view.View;

import app.main.GameItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoClickListener implements View.OnClickListener {

    public final SearchCommonVideoListAdapter adapter;
    public final GameItem video;
    public final int position;


    public VideoClickListener(SearchCommonVideoListAdapter adapter, GameItem video, SearchCommonVideoListAdapter.SearchCommonViewHolder holder, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The adapter's listener is read at click time, so one set after binding still receives
        // taps; when none is set, the tap is only tracked.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onResult(video, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
