/*
 * Receives the reply for the episode requested by applyPlaybackState and posts QualityLoadApply,
 * with that episode number, to the player's handler.
 */
package app.chat.span;

import app.media2.ResultCallback;

public class QualityLoadCallback implements ResultCallback {
    public final EllatiaPlayer player;
    public final int episodeNumber;

    public QualityLoadCallback(EllatiaPlayer ellatiaPlayer, int i) {
        this.player = ellatiaPlayer;
        this.episodeNumber = i;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.player.handler.post(new QualityLoadApply(this, i, obj));
    }
}
