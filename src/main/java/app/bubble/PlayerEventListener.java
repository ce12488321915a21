/*
 * Turns player state changes into updates on the AudioPlayerView. On READY it cancels the pending
 * timeout and starts a countdown for the clip's length. On ENDED it stops the timer, resets the
 * button, time text and progress, and notifies the listener. Errors are posted to the player's
 * handler and are not handled inline.
 */
package app.bubble;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.lanvitor.rtc.d_2;

import java.util.Objects;

import app.util.CountdownTimer;

public class PlayerEventListener implements Player.Listener {

    public final AudioPlayerView player;

    public PlayerEventListener(AudioPlayerView player) {
        this.player = player;
    }

    @Override
    public void onPlayerError(PlaybackException e) {
        Player.Listener.super.onPlayerError(e);
        // The error work runs on the player's handler through d_2, not inside this callback.
        player.handler.post(new d_2(this, 18));
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
            player.handler.removeCallbacks(player.timeoutRunnable);
            // duration is in seconds and is rounded to milliseconds, so 12.4 becomes 12400. The
            // countdown ticks every 100 ms.
            player.durationMs = Math.round(player.duration * 1000.0F);
            long length = Math.round(player.duration * 1000.0F);
            // Any running timer is cancelled before being replaced, so only one countdown drives
            // the view.
            player.cancelTimer();
            player.timer = new CountdownTimer(length, 100L);
            player.timer.listener = player.timerListener;
            player.timer.start();
        } else if (playbackState == Player.STATE_ENDED) {
            int maxSeconds = AudioPlayerView.MAX_SECONDS;
            player.cancelTimer();
            player.playButton.loadResource(player.playIconRes);
            // The label shows the full length in whole seconds, capped at 60: 12400 ms shows 12,
            // and 75000 ms shows 60.
            player.timeText.setAppText(CountdownTimer.formatHmsInt(Math.min(Math.round(player.durationMs / 1000.0F), 60)));
            player.progressBar.setProgress(0);
            Objects.requireNonNull(player);
            player.playing = false;
            player.completed = true;
            if (player.listener != null) {
                player.listener.onPlayComplete(player.extra);
            }
        }
    }
}
