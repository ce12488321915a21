/*
 * Marks the player fragment as seeking while the user drags the bar. On release it clears the
 * flag, seeks the video holder to the bar's progress if there is a holder, and reports the touch
 * to Sensors Data auto-tracking.
 */
package app.obvidex;

import android.widget.SeekBar;

import com.melvono.fragment.EllatiaPlayerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EllatiaPlayerFragment playerFragment;


    public SeekBarListener(EllatiaPlayerFragment playerFragment) {
        this.playerFragment = playerFragment;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        playerFragment.isSeeking = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        playerFragment.isSeeking = false;
        int progress = seekBar.getProgress();
        if (Objects.nonNull(playerFragment.videoHolder)) {
            // Progress is passed unchanged, so the bar's range must use the same units as seekTo.
            playerFragment.videoHolder.seekTo(progress);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
