/*
 * Handles the end of a drag on the music volume bar. When the live session and engine are ready
 * and working, it sets the pushed music volume to the bar's progress, reached through the owner's
 * callback, cast to MusicPickerFragment, and its PlaylistController host, cast to FragmentBridge.
 * The volume icon then follows the bar, even if no engine call was made. Dragging alone changes
 * nothing, because only onStopTrackingTouch acts.
 */
package app.music;

import android.widget.SeekBar;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.camera.core.AudioRecorder;
import app.live.LiveStreamEngine;
import app.livechat.FragmentBridge;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerBar owner;

    public VolumeSeekListener(MusicPlayerBar musicPlayerBar) {
        this.owner = musicPlayerBar;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress;
        if (owner.callback != null) {
            // The raw progress value is passed to the engine unchanged.
            progress = seekBar.getProgress();
            PlaylistController controller = ((MusicPickerFragment) owner.callback).playbackState;
            if (controller != null) {
                MusicUtils.PlayerHost host = controller.binding;
                if (host != null) {
                    FragmentBridge bridge = (FragmentBridge) host;
                    AudioRecorder recorder = bridge.fragment.liveSession;
                    if (recorder != null && recorder.isReady() && bridge.fragment.isAdded() && bridge.fragment.isActivityAlive()) {
                        AudioRecorder activeRecorder = bridge.fragment.liveSession;
                        LiveStreamEngine engine = activeRecorder.engine;
                        if (engine != null && engine.isWorking()) {
                            activeRecorder.engine.setLiveMusicVolume(progress);
                        }
                    }
                }
            }
        }
        // The icon reads the bar again rather than the engine, so a progress of 0 shows
        // R.drawable.exl and any higher value shows R.drawable.exm.
        if (seekBar.getProgress() <= 0) {
            owner.volumeButton.setImageResource(R.drawable.exl);
        } else {
            owner.volumeButton.setImageResource(R.drawable.exm);
        }
        // Every release is reported to the Sensors Data auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
