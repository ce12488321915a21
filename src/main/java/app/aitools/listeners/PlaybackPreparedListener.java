/*
 * Starts the tarot dialog's media player as soon as a prepared event arrives. The player passed to
 * the callback is ignored, and the dialog's own mediaPlayer field is started.
 */
package app.aitools.listeners;

import android.media.MediaPlayer;

import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TarotCardsSettingDialog dialog;

    public PlaybackPreparedListener(TarotCardsSettingDialog tarotCardsSettingDialog) {
        this.dialog = tarotCardsSettingDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        dialog.player.start();
    }
}
