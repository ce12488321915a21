/*
 * Receives the reply for the next episode requested by NextEpisodeTask and posts NextEpisodeApply,
 * carrying that episode's number, to the player's handler.
 */
package app.chat.span;

import app.media2.ResultCallback;

public class LoadNextCallback implements ResultCallback {
    public final NextEpisodeTask task;
    public final int episodeNumber;

    public LoadNextCallback(NextEpisodeTask nextEpisodeTask, int i) {
        this.task = nextEpisodeTask;
        this.episodeNumber = i;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.task.listener.player.handler.post(new NextEpisodeApply(this, i, obj));
    }
}
