package app.listener5;

import androidx.media3.common.Player;

import com.app.stranger.fragment.VoiceInputFragment;

/**
 * Follows the playback of a voice that plays for a limited time: when it ends before its time is
 * up, the pending stop is dropped and the controls are reset as for a recorded voice.
 */
public class VoiceTimedPlayerListener extends VoicePlayerListener {

    public VoiceTimedPlayerListener(VoiceInputFragment fragment) {
        super(fragment);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            fragment.mainHandler.removeCallbacks(fragment.stopPlaybackTask);
        }
        super.onPlaybackStateChanged(playbackState);
    }
}
