/*
 * Handles a tap on a song row's play control by driving the playback state that lives in
 * SongAdapter: currentHolder, currentPosition, currentView, currentItem and the started flag. When
 * NetworkUtil.c() is false, the tap shows a toast, makes this row the current one and pauses any
 * playing player, but starts nothing. Otherwise a tap on the row that is already playing stops and
 * releases it. Any other accepted tap releases the old SongItem, installs a new one and builds a
 * MediaPlayer on a worker thread, which hands it back to adapter.handler as message 1 while the
 * row shows a loading view and a spinning icon.
 */
package com.beldetia.shortvideo.view.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.beldetia.common.util.NetworkUtil;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.async.AsyncExecutors;
import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import media.MediaItem2;
import app.util3.ToastUtils;

public class SongPlayClickListener implements View.OnClickListener {

    /**
     * The holder, position and view are captured when the row is bound. The position is later
     * compared with adapter.currentPosition to tell whether the tapped row is the one already
     * playing.
     */
    public final SongAdapter adapter;
    public final SongAdapter.ViewHolder holder;
    public final int position;
    public final View view;
    public final MediaItem2 song;

    public SongPlayClickListener(final SongAdapter adapter, final SongAdapter.ViewHolder holder, final int position, final View view, final MediaItem2 song) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.view = view;
        this.song = song;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // When DebugFlags is enabled, the tap only records the analytics event.
        if (DebugFlags.isEnabled()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!NetworkUtil.c()) {
            ToastUtils.showToast(adapter.context, R.string.gna, Toast.LENGTH_SHORT);
            // The old row is reset before this row becomes current, so its views go back to their
            // idle state.
            adapter.resetHolder(adapter.currentHolder);
            adapter.setCurrentHolder(holder);
            adapter.currentPosition = position;
            adapter.currentHolder = holder;
            adapter.currentView = view;
            // The player is only paused, not released, so currentItem keeps its player for later
            // use.
            if (adapter.currentItem != null && adapter.currentItem.player != null && adapter.currentItem.player.isPlaying()) {
                adapter.currentItem.player.pause();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // When started is false and this row is already current, a player is still being created
        // for it, so a repeat tap skips this block and does not start a second creation thread.
        if (adapter.started || holder != adapter.currentHolder) {
            holder.musicRetry.setVisibility(View.INVISIBLE);
            if (adapter.currentHolder != null) {
                adapter.currentHolder.musicRetry.setVisibility(View.INVISIBLE);
            }

            if (adapter.musicInfo.sourceType == -2) {
                // XOR-decode the obfuscated bytes with a two-byte key
                byte encoded[] = {-127, 93, -114, 83, -127};
                byte key[] = {-19, 50};
                byte keyIndex = 0;
                int index = 0;
                while (index < 5) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                new String(encoded, StandardCharsets.UTF_8);
            } else {
                final int unused = song.sortKey;
            }
            adapter.stopCurrent();
            // A tap on the row that is playing acts as a stop. Setting currentPosition to -1 makes
            // the next tap on this row count as a fresh start.
            if (position == adapter.currentPosition && adapter.currentItem != null && adapter.currentItem.player != null && adapter.currentItem.player.isPlaying()) {
                adapter.stop(adapter.currentItem);
                adapter.resetHolder(holder);
                adapter.currentPosition = -1;
                adapter.currentView = null;
                if (adapter.touchListener != null) {
                    adapter.touchListener.onReleased(holder);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The previous SongItem is released before it is replaced, so this path leaves only
            // one live player.
            if (adapter.currentItem != null) {
                adapter.stop(adapter.currentItem);
            }
            // The new SongItem is put into adapter.currentItem before the worker starts, because
            // the worker reads adapter.currentItem when it finishes.
            final SongAdapter.SongItem playState = new SongAdapter.SongItem();
            adapter.currentItem = playState;
            playState.holder = holder;
            // At this point currentHolder still refers to the previous row. Its loading view and
            // spin are cleared here, and it is replaced at the end of this branch.
            if (adapter.currentHolder != null) {
                adapter.resetHolder(adapter.currentHolder);
                adapter.currentHolder.musicLoading.setVisibility(View.INVISIBLE);
                adapter.currentHolder.musicRotate.clearAnimation();
            }
            if (adapter.touchListener != null) {
                // onPlayStart gets the new holder and the previous one, because currentHolder has
                // not been reassigned yet.
                adapter.touchListener.onItemChanged(holder, adapter.currentHolder);
            }
            // started is set to false while the player is being created, which blocks repeat taps
            // on this row through the check above.
            if (adapter.currentItem.player == null) {
                adapter.started = false;
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The source is song.uri when it is non-null. Otherwise song.artist is
                            // used when it is non-empty, and song.sourceId when it is not. For
                            // example, a null uri with an artist of "" plays sourceId.
                            adapter.currentItem.player = MediaPlayer.create(adapter.context, (song.uri == null) ? Uri.parse(TextUtils.isEmpty(song.artist) ? song.sourceId : song.artist) : song.uri);
                            // If the current SongItem is already flagged as stopped, playState
                            // is released. Otherwise a non-null player is posted as message 1 with
                            // playState as obj. MediaPlayer.create returns null on failure, and
                            // then nothing is posted.
                            if (adapter.currentItem != null && adapter.currentItem.stopped) {
                                adapter.stop(playState);
                            } else if (adapter.currentItem != null && adapter.currentItem.player != null) {
                                final Message message = adapter.handler.obtainMessage(1);
                                message.obj = playState;
                                adapter.handler.sendMessage(message);
                            }
                        } catch (UnsupportedOperationException | IllegalStateException e) {
                            // A failed create is logged through FileLogger under the tag built
                            // below, and no message is sent to the handler.
                            e.printStackTrace();
                            // XOR-decode the obfuscated log tag with a two-byte key
                            byte encoded[] = {-89, 21, -102, 29, -75, 30, -107, 10, -128, 31, -122};
                            byte key[] = {-12, 122};
                            byte keyIndex = 0;
                            int index = 0;
                            while (index < 11) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] = (byte)(encoded[index] ^ key[keyIndex]);
                                index ++;
                                keyIndex ++;
                            }
                            FileLogger.logEvent(new String(encoded, StandardCharsets.UTF_8), e.toString());
                        }
                    }
                };
                // XOR-decode the obfuscated thread name with a two-byte key
                byte encoded[] = {-128, 43, -67, 35, -110, 32, -78, 52, -89, 33, -95, 27, -66, 9, -74, 32, -70, 37, -125, 40, -78, 61, -74, 54};
                byte key[] = {-45, 68};
                byte keyIndex = 0;
                int index = 0;
                while (index < 24) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] = (byte) (encoded[index] ^ key[keyIndex]);
                    index ++;
                    keyIndex ++;
                }
                // MediaPlayer.create prepares synchronously, so it runs on this named worker
                // thread rather than the UI thread.
                AsyncExecutors.startThread(runnable, new String(encoded, StandardCharsets.UTF_8), 0);
                holder.musicLoading.setVisibility(View.VISIBLE);
                // The icon turns around its own centre (0.5, 0.5 relative) once every 2000 ms at a
                // linear rate, forever. fillAfter keeps the last frame, and clearAnimation stops
                // it when another row takes over.
                final Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.50f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(2000L);
                animation.setFillAfter(true);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                holder.musicRotate.startAnimation(animation);
                // The bookkeeping for the current row changes only after the previous row has been
                // reset and the listener has been told.
                adapter.currentHolder = holder;
                adapter.currentPosition = position;
                adapter.currentView = view;
            }
        }
        // Every way out of onClick calls trackViewOnClick exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
