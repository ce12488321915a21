/*
 * Receives the reply for an episode picked in the info dialog. It posts EpisodeLoadApply to the
 * player's handler, so the rebuild runs on that thread and not on the caller's.
 */
package app.chat.span;

import app.media2.ResultCallback;

import com.melvono.data.EllatiaEachData;

public class EpisodeLoadCallback implements ResultCallback {
    public final EpisodeSelectListener listener;
    public final EllatiaEachData episode;

    public EpisodeLoadCallback(EpisodeSelectListener episodeSelectListener, EllatiaEachData ellatiaEachData) {
        this.listener = episodeSelectListener;
        this.episode = ellatiaEachData;
    }

    @Override
    public void onResult(int i, Object obj) {
        this.listener.player.handler.post(new EpisodeLoadApply(this, i, obj));
    }
}
