package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.cache4.PageEntry;
import app.main.GameItem;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * A video-call card of a home list: it shows the entry's first item as a video card does; a tap
 * hands the item, its captured cover and the position to the card's listener, and opens the room
 * itself when no listener is set. dataKey names the list the entry belongs to.
 */
public class VideoSevenVcallCard extends VideoCard {

    public String dataKey;

    @Override
    public void bindData(final View view, PageEntry homePageEntry, final int i, Context context) {
        super.bindData(view, homePageEntry, i, context);
        if (listener == null || !(view.getTag() instanceof VideoCardHolder) || homePageEntry.children == null
                || homePageEntry.children.isEmpty() || homePageEntry.children.get(0) == null) {
            return;
        }
        final VideoCardHolder holder = (VideoCardHolder) view.getTag();
        final GameItem item = homePageEntry.children.get(0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCaptured(item, holder.videoPlayerView.getCapture(), i);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
