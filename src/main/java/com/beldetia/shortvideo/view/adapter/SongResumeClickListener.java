/*
 * Stops current playback through the shared SongAdapter and opens the song's description in
 * WebViewActivity. When a player exists but is not playing, it sets adapter.resumePending so the
 * adapter can act on that later.
 */
package com.beldetia.shortvideo.view.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import media.MediaItem2;
import app.ui8.WebViewActivity;

public class SongResumeClickListener implements View.OnClickListener {

    public final SongAdapter adapter;
    public final MediaItem2 song;

    public SongResumeClickListener(final SongAdapter adapter, final MediaItem2 song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        final int unused = song.sortKey;
        adapter.stopCurrent();
        WebViewActivity.startWithFlag(adapter.context, song.description, false);
        // resumePending stays unchanged when there is no player or the player is already playing.
        if (adapter.currentItem != null && adapter.currentItem.player != null) {
            if (!adapter.currentItem.player.isPlaying()) {
                adapter.resumePending = true;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
