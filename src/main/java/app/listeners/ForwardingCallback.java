package app.listeners;

import app.player.ui.SemitoneSeekBar;
import app.share.VoiceChangeFragment;

/**
 * Semitone change listener bound to a {@link VoiceChangeFragment}.
 */
public class ForwardingCallback implements SemitoneSeekBar.OnSemitoneChangeListener {
    public final VoiceChangeFragment owner;

    public ForwardingCallback(VoiceChangeFragment owner) {
        this.owner = owner;
    }
}
