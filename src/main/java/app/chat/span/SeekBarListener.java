/*
 * Turns a finished drag of the seek bar into a seek and a state report; progress-change and
 * touch-start events are ignored.
 */
package app.chat.span;

import android.widget.SeekBar;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EllatiaPlayer player;

    public SeekBarListener(EllatiaPlayer ellatiaPlayer) {
        this.player = ellatiaPlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only mode 0 can seek. In other modes the drag is only tracked, and the holder keeps its
        // position.
        if (((EllatiaTogetherFragment) this.player.lock).mode != 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            return;
        }
        int progress = seekBar.getProgress();
        EllatiaPlayer ellatiaPlayer = this.player;
        KewlPlayerVideoHolder playerView = ellatiaPlayer.videoHolder;
        if (playerView != null) {
            // Position is updated before reporting so buildPlaybackState sends the new value:
            // dropping the thumb at 60000 sends 60000, not the last progress tick.
            ellatiaPlayer.position = (long) progress;
            playerView.seekTo(progress);
            this.player.reportProgress();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
