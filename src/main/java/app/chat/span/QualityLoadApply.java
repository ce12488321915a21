/*
 * Runs on the handler after applyPlaybackState requested a different episode. It stores the
 * requested number in ellatia when present, rebuilds the holder and passes the reply to
 * handleBuyResult. That plays the episode and, outside mode 0, applies the state it carries.
 */
package app.chat.span;

import com.melvono.data.EllatiaData;

public class QualityLoadApply implements Runnable {
    public final QualityLoadCallback callback;
    public final int resultCode;
    public final Object result;

    public QualityLoadApply(QualityLoadCallback qualityLoadCallback, int i, Object obj) {
        this.callback = qualityLoadCallback;
        this.resultCode = i;
        this.result = obj;
    }

    @Override
    public void run() {
        EllatiaData ellatiaData = this.callback.player.ellatia;
        if (ellatiaData != null) {
            ellatiaData.orientation = this.callback.episodeNumber;
        }
        this.callback.player.initVideoHolder();
        EllatiaPlayer.handleBuyResult(this.callback.player, this.resultCode, this.result);
    }
}
