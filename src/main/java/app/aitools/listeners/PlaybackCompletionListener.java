/*
 * When media playback completes, clears the previewing flag on every item of the tarot dialog's third
 * card list, then refreshes that list's adapter. The list redraws with all flags off, whichever
 * item had been playing.
 */
package app.aitools.listeners;

import android.media.MediaPlayer;

import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;

import app.aiplayer.ui.TarotSettingView;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final TarotCardsSettingDialog dialog;

    public PlaybackCompletionListener(TarotCardsSettingDialog tarotCardsSettingDialog) {
        this.dialog = tarotCardsSettingDialog;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TarotSettingView cardList = dialog.secondSelector;
        for (int i = 0; i < cardList.items.size(); i++) {
            cardList.items.get(i).enabled = false;
        }
        // A single notifyDataSetChanged after the loop redraws every row once, instead of once per
        // changed item.
        cardList.adapter.notifyDataSetChanged();
    }

}
