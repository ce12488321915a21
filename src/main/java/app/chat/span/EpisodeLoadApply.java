/*
 * Runs on the player's handler after an episode picked in the info dialog has loaded. It records
 * that episode's number, builds a fresh holder and passes the reply to handleBuyResult, which
 * needs the holder in order to play.
 */
package app.chat.span;

public class EpisodeLoadApply implements Runnable {
    public final EpisodeLoadCallback callback;
    public final int resultCode;
    public final Object result;

    public EpisodeLoadApply(EpisodeLoadCallback episodeLoadCallback, int i, Object obj) {
        this.callback = episodeLoadCallback;
        this.resultCode = i;
        this.result = obj;
    }

    @Override
    public void run() {
        this.callback.listener.player.ellatia.orientation = this.callback.episode.episodeNumber;
        this.callback.listener.player.initVideoHolder();
        EllatiaPlayer.handleBuyResult(this.callback.listener.player, this.resultCode, this.result);
    }
}
