/*
 * Makes the bag item video loop: when playback ends it starts it again on the dialog's player, and
 * it ignores start and error events.
 */
package app.dialog12;

import androidx.media3.common.PlaybackException;

import app.dialog3.VideoPlayerView;

public class PlayStateListener implements VideoPlayerView.PlayStateListener {
    public final BagItemDialog dialog;

    public PlayStateListener(BagItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayError(PlaybackException error) {

    }

    @Override
    public void onPlayEnded() {
        // The dialog's player field can be null, hence the check.
        if (dialog.player != null) {
            dialog.player.startPlayback();
        }
    }
}
