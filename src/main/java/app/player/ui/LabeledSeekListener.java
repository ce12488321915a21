/*
 * Keeps a LabeledSeekBar's text in step with its progress, and reports the value to the owner's
 * listener only when the user lets go of the bar.
 */
package app.player.ui;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class LabeledSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final LabeledSeekBar owner;

    public LabeledSeekListener(LabeledSeekBar owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every change, including programmatic ones, because fromUser is not checked.
        StringBuilder text = androidx.media3.exoplayer.drm.a_2.a(progress);
        // Suffix text is stored XOR-masked
        byte[] suffix = {89};
        byte[] mask = {124, -120};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            suffix[i] ^= mask[k];
        }
        LabeledSeekBar.setProgressText(owner, text.append(new String(suffix, StandardCharsets.UTF_8)).toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The release text is rebuilt from the final progress with its own one-byte masked suffix.
        byte[] suffix = {20};
        byte[] mask = {49, 83};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            suffix[i] ^= mask[k];
        }
        LabeledSeekBar.setProgressText(owner, seekBar.getProgress() + new String(suffix, StandardCharsets.UTF_8));
        // The listener therefore sees only release values, never the intermediate ones from a
        // drag.
        if (owner.listener != null) {
            owner.listener.onProgressChanged(seekBar.getProgress());
        }
        // Tracking runs on every release, even without a listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
