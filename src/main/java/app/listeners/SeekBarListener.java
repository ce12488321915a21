/*
 * Keeps the edit screen's playback position in step with the timeline seek bar.
 * onStartTrackingTouch sets owner.seeking and pauses playback if it is running. While that flag is
 * set, onProgressChanged maps the bar's fraction onto the media duration and seeks there.
 * onStopTrackingTouch pauses again and clears the flag. owner.state holds the last progress that
 * passed the threshold and is shared across calls.
 */
package app.listeners;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.RecordEditFragment;

import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.nio.charset.StandardCharsets;

/**
 * 播放进度条监听器 / Playback seek bar listener
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final RecordEditFragment owner;

    public SeekBarListener(RecordEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Acts only when progress has moved more than 30 from owner.state, so small drags are
        // ignored. For example, with state 100, progress 125 does nothing, while 131 passes the
        // check and stores 131.
        if (Math.abs(owner.state - progress) > 30) {
            SeekBar seekbar = owner.timelineView.getSeekBar();
            // Reads the timeline's own bar rather than the callback's seekBar. The position is the
            // duration times progress/max, so progress 250 of 1000 on a duration of 40000 gives
            // 10000. It stays 0 when the processor or its mediaInfo is null.
            float f = (float) seekbar.getProgress() / seekbar.getMax();
            MediaPlaybackProcessor playbackProcessor = owner.getHostRecorder();
            long position = 0L;
            if (playbackProcessor != null) {
                if (playbackProcessor.mediaInfo != null) {
                    position = (long) ((float) playbackProcessor.mediaInfo.duration * f);
                }
            }

            if (owner.seeking) {
                String tag = RecordEditFragment.TAG;
                byte[] data = {87, -16, 82, -27, 96, -25, 86, -23, 19, -10, 64, -94, 9, -94};
                byte[] key = {51, -126};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                new String(data, StandardCharsets.UTF_8);

                // Seeks only while a touch drag is active, passing Integer.MAX_VALUE as the end of
                // the range.
                owner.getHostRecorder().seekRange(position, 2147483647L, true);
            }

            // Updated even when not seeking, so the 30-step threshold is always measured from the
            // last change that passed it.
            owner.state = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.seeking = true;
        MediaPlaybackProcessor playbackProcessor = owner.getHostRecorder();
        if (playbackProcessor != null) {
            if (playbackProcessor.isPlaying()) {
                playbackProcessor.pause();
                owner.setHostFlag(true);
            }

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlaybackProcessor playbackProcessor = owner.getHostRecorder();
        playbackProcessor.pause();
        // Clearing the flag stops later progress changes from causing seeks until the next drag
        // starts.
        owner.seeking = false;
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);

    }
}
