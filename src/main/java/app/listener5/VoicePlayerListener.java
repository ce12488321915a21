package app.listener5;

import androidx.media3.common.Player;

import com.app.stranger.fragment.VoiceInputFragment;
import com.plusme.live.R;

/**
 * Follows the playback of the recorded voice: when it has played to its end, the next play
 * starts over from the beginning and the play controls show the idle state again.
 */
public class VoicePlayerListener implements Player.Listener {
    public final VoiceInputFragment fragment;

    public VoicePlayerListener(VoiceInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState != Player.STATE_ENDED) {
            return;
        }
        fragment.isPlayerPaused = true;
        fragment.isPlaying = false;
        fragment.cancelPlayTimer();
        if (fragment.playButton != null) {
            fragment.playButton.setSrcResIdAndShow(R.drawable.dmm);
            fragment.playProgress.setProgress(0);
        }
    }
}
