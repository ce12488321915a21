/*
 * Seek bar listener that drives scrubbing of a video-trim fragment's playback. Starting a drag
 * disables the thumbnail strip, marks the fragment as seeking and pauses if it was playing.
 * Progress jumps over 30 may seek. Ending the drag re-enables the strip, copies currentMode into
 * the processor state and pauses. When currentMode is 2 every callback does nothing, except that
 * the stop callback still tracks the click.
 */
package app.listeners;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.codec.Codecs;
import app.crypto.XorCodec;
import recorder.MediaInfo;
import app.share.VideoTrimFragment;

public class SeekBarController implements SeekBar.OnSeekBarChangeListener {
    public final VideoTrimFragment owner;

    public SeekBarController(VideoTrimFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (0x2 == owner.currentMode) {
            return;
        }
        XorCodec codec = Codecs.xor;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // pendingMode holds the last progress that passed this threshold, so small moves are
        // ignored. Starting from 40, a progress of 65 is skipped and 71 passes.
        if (Math.abs(owner.pendingMode - progress) > 0x1e) {
            SeekBar bar = owner.seekBarView.getSeekBar();
            // The fraction comes from the bar itself: max 1000 and progress 250 give 0.25, so a
            // duration of 60000 maps to 15000. A missing processor or media info falls back to 0.
            float progressFloat = (float) bar.getProgress() / bar.getMax();
            com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor processor = owner.getHostRecorder();
            MediaInfo mediaInfo;
            long seekPosition;
            if (processor != null && (mediaInfo = processor.mediaInfo) != null) {
                seekPosition = (long) (mediaInfo.duration * progressFloat);
            } else {
                seekPosition = 0L;
            }
            // A seek is sent only during a drag, with Integer.MAX_VALUE as the range end.
            if (owner.isSeeking && owner.getHostRecorder() != null) {
                codec.decode(new byte[]{}, new byte[]{});
                owner.getHostRecorder().setPlayRange(seekPosition, 2147483647L, true);
            }
            // Updated even when no seek was sent, because the threshold is measured from this
            // value.
            owner.pendingMode = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (0x2 == owner.currentMode) {
            return;
        }
        owner.thumbnailStrip.setAble(false);
        owner.isSeeking = true;
        com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor processor = owner.getHostRecorder();
        if (processor != null && processor.isPlaying()) {
            processor.pause();
            // The host flag is set only when this drag actually paused playing media.
            owner.setHostFlag(true);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (0x2 == owner.currentMode) {
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            return;
        }
        owner.thumbnailStrip.setAble(true);
        owner.isSeeking = false;

        com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor processor = owner.getHostRecorder();
        if (processor != null) {
            if (processor.state != null) {
                processor.state.state = owner.currentMode;
            }
            processor.pause();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
