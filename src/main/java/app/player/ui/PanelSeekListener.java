/*
 * Updates a DualTextSeekPanel's two labels while the user drags its seek bar, and forwards the
 * final value to the panel's seekListener on release.
 */
package app.player.ui;

import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DualTextSeekPanel owner;

    public PanelSeekListener(DualTextSeekPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as the one in setData, are ignored here; setData
        // writes the labels itself.
        if (fromUser) {
            // Suffix texts are stored XOR-masked
            byte[] originSuffix = {-102};
            byte[] originMask = {-65, 12};
            for (int i = 0, k = 0; i < originSuffix.length; i++, k++) {
                if (k >= originMask.length) {
                    k = 0;
                }
                originSuffix[i] ^= originMask[k];
            }
            // The subtraction is parenthesised so it happens before concatenation: max 100 and
            // progress 30 give 70 for origin and 30 for music, and the two always add up to the
            // max.
            owner.setOriginTxt((owner.getMax() - progress) + new String(originSuffix, StandardCharsets.UTF_8));
            StringBuilder musicText = androidx.media3.exoplayer.drm.a_2.a(progress);
            byte[] musicSuffix = {-123};
            byte[] musicMask = {-96, 74};
            for (int i = 0, k = 0; i < musicSuffix.length; i++, k++) {
                if (k >= musicMask.length) {
                    k = 0;
                }
                musicSuffix[i] ^= musicMask[k];
            }
            owner.setMusicTxt(musicText.append(new String(musicSuffix, StandardCharsets.UTF_8)).toString());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the released position is forwarded; drag updates stay within the labels.
        if (owner.seekListener != null) {
            owner.seekListener.onProgressChanged(seekBar.getProgress());
        }
        // Tracking runs on every release, even without a listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
