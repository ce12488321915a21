/*
 * Reacts only when the user releases the semitone seek bar. The fragment behind the owner's
 * listener applies the bar's semitone value, and any selected voice item is then deselected.
 */
package app.player.ui;

import android.widget.SeekBar;

import com.beldetia.shortvideo.view.adapter.VoiceAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.listeners.ForwardingCallback;
import app.share.VoiceChangeFragment;
import media.ScoredKey;

public class VoiceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SemitoneSeekBar owner;

    public VoiceSeekListener(SemitoneSeekBar owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SemitoneSeekBar.OnSemitoneChangeListener listener = owner.listener;
        if (listener != null) {
            // The cast requires the listener to be a ForwardingCallback; any other implementation
            // fails here with ClassCastException.
            ForwardingCallback callback = (ForwardingCallback) listener;
            VoiceChangeFragment fragment = callback.owner;
            fragment.applyPitch(fragment.pitchBar.getSemiTones());
            // Drop the current voice selection
            VoiceAdapter adapter = callback.owner.voiceAdapter;
            ScoredKey item = adapter.selected;
            if (item != null) {
                item.selected = false;
                adapter.selected = null;
                // The adapter is refreshed only when a selection was actually cleared.
                adapter.notifyDataSetChanged();
            }
        }
        // Tracking runs on every release, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }
}
