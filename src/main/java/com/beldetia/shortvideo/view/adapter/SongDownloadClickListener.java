/*
 * Routes a tap on a song's download or use control by song.state. States 0 and 3 start a download
 * through adapter.recorder, 1 plays the song through SongAdapter.playItem, and 2 shows the
 * R.string.byw toast. During a download the callback sets the state to 2 on start, 1 on success or
 * done, and 3 on error. On error the file at song.artist is deleted and the path is cleared. The
 * offline and error paths switch the row to its retry view.
 */
package com.beldetia.shortvideo.view.adapter;

import android.view.View;
import android.widget.Toast;

import com.beldetia.common.util.NetworkUtil;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import app.audio3.AudioSectionRecorder;
import app.util3.ToastUtils;
import app.dialog15.DebugFlags;
import media.MediaItem2;

public class SongDownloadClickListener implements View.OnClickListener {

    public final SongAdapter adapter;
    public final MediaItem2 song;
    public final SongAdapter.ViewHolder holder;

    public SongDownloadClickListener(final SongAdapter adapter, final MediaItem2 song, final SongAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.song = song;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // Any other state value skips the cases and only reaches the final analytics call.
        switch (song.state) {
            case 0:
            case 3:
                if (DebugFlags.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // When NetworkUtil.c() is false, no download starts. Playback is cleared and the
                // row shows retry in place of its pause and use buttons.
                if (!NetworkUtil.c()) {
                    adapter.resetPlayback();
                    holder.musicRetry.setVisibility(View.VISIBLE);
                    holder.musicPause.setVisibility(View.GONE);
                    holder.useButton.setVisibility(View.GONE);
                    ToastUtils.showToast(adapter.context, R.string.gna, Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                adapter.recorder.downloadItem(song, new AudioSectionRecorder.ProgressCallback() {

                    @Override
                    public void onComplete() {
                        try {
                            song.state = 1;
                            SongAdapter.playItem(adapter, song);
                            if (adapter.currentItem != null && adapter.currentItem.player != null) {
                                if (!adapter.currentItem.player.isPlaying()) {
                                    adapter.resumePending = true;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onPrepared() {
                        // The state becomes 2 while downloading, so further taps show a toast
                        // instead of starting a second download.
                        song.state = 2;
                        if (adapter.itemListener != null) {
                            adapter.itemListener.onItemFailed(song);
                        }
                    }

                    @Override
                    public void onFailure(final String s) {
                        // Only the view changes are posted to uiHandler. The state change and file
                        // removal run on the thread that calls the callback.
                        adapter.uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                adapter.resetPlayback();
                                holder.musicRetry.setVisibility(View.VISIBLE);
                                holder.musicPause.setVisibility(View.GONE);
                                holder.useButton.setVisibility(View.GONE);
                            }
                        });
                        song.state = 3;
                        // song.artist holds the download path here. Clearing it to "" makes
                        // SongPlayClickListener fall back to song.sourceId, because it uses artist
                        // only when artist is non-empty.
                        final File file = new File(song.artist);
                        if (file.exists()) {
                            file.delete();
                        }
                        song.artist = "";
                        if (adapter.itemListener != null) {
                            adapter.itemListener.onItemReady(song);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // onCancel (the file is already cached) sets the state to 1 but does not start playback.
                        song.state = 1;
                    }

                    @Override
                    public void onProgress3(final float value) {
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            case 1:
                if (DebugFlags.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SongAdapter.playItem(adapter, song);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            case 2:
                if (DebugFlags.isEnabled()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ToastUtils.showToast(adapter.context, R.string.byw, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
