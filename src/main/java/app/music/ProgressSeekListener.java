/*
 * Handles the end of a drag on the music progress bar: it hides the owner's panel, then, when the
 * live session and engine are ready and working, moves the pushed music to the bar's progress
 * value. The owner's callback is cast to MusicPickerFragment to reach its PlaylistController, and
 * the controller's host is cast to FragmentBridge. The start and change callbacks do nothing, so
 * the stream seeks only once, on release.
 */
package app.music;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.camera.core.AudioRecorder;
import app.live.LiveStreamEngine;
import app.livechat.FragmentBridge;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicPlayerBar owner;

    public ProgressSeekListener(MusicPlayerBar musicPlayerBar) {
        this.owner = musicPlayerBar;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar progressBar) {
        long progress;
        // The panel is hidden on every release, even when no seek can be made.
        owner.setPanelVisible(false);
        if (owner.callback != null) {
            // The raw bar progress is passed on as the engine timestamp without scaling.
            progress = progressBar.getProgress();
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
                            activeRecorder.engine.setPushLiveMusicCurTS(progress);
                        }
                    }
                }
            }
        }

        // The release is reported to the Sensors Data auto-track helper whether or not a seek
        // happened.
        SensorsDataAutoTrackHelper.trackViewOnClick(progressBar);
    }
}
