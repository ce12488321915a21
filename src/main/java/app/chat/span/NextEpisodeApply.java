/*
 * Runs on the handler once the next episode has loaded. It stores the episode number in
 * ellatia.orientation, builds a new holder and hands the reply to handleBuyResult, in that order
 * so playback has a holder.
 */
package app.chat.span;

public class NextEpisodeApply implements Runnable {
    public final LoadNextCallback callback;
    public final int resultCode;
    public final Object result;

    public NextEpisodeApply(LoadNextCallback loadNextCallback, int i, Object obj) {
        this.callback = loadNextCallback;
        this.resultCode = i;
        this.result = obj;
    }

    @Override
    public void run() {
        this.callback.task.listener.player.ellatia.orientation = this.callback.episodeNumber;
        this.callback.task.listener.player.initVideoHolder();
        EllatiaPlayer.handleBuyResult(this.callback.task.listener.player, this.resultCode, this.result);
    }
}
