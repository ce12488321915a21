/*
 * Moves to the following episode after playback completes, posted by PlayerListener.onCompletion;
 * only mode 0 does this.
 */
package app.chat.span;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.melvono.data.EllatiaData;
import com.melvono.data.EllatiaEachData;
import com.melvono.fragment.EllatiaTogetherFragment;

import java.util.ArrayList;

import api.request5.BuyEllatiaInfoRequest;

public class NextEpisodeTask implements Runnable {
    public final PlayerListener listener;

    public NextEpisodeTask(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    @Override
    public void run() {
        // In other modes, completion is ignored here.
        if (((EllatiaTogetherFragment) this.listener.player.lock).mode == 0) {
            // Any open info dialog is closed before switching.
            LMDialogFragmentProxy dialogFragmentProxy = this.listener.player.infoDialog;
            if (dialogFragmentProxy != null) {
                dialogFragmentProxy.dismiss();
            }
            EllatiaData ellatiaData = this.listener.player.ellatia;
            // The target is the current number plus one. After episode 3 it searches the list for
            // episode 4, skipping null entries and taking the first match.
            int i = ellatiaData.orientation + 1;
            EllatiaEachData ellatiaEachData = null;
            ArrayList<EllatiaEachData> episodes = ellatiaData.episodes;
            for (int i2 = 0; i2 < episodes.size(); i2++) {
                EllatiaEachData ellatiaEachData2 = episodes.get(i2);
                if (ellatiaEachData2 != null && ellatiaEachData2.episodeNumber == i) {
                    ellatiaEachData = ellatiaEachData2;
                    break;
                }
            }
            // After the last episode no match exists, so the player is left as it is and no
            // request is sent.
            if (ellatiaEachData != null) {
                this.listener.player.releasePlayer();
                EllatiaPlayer ellatiaPlayer = this.listener.player;
                // The request carries the episode being left together with the target number;
                // LoadNextCallback applies the reply.
                BuyEllatiaInfoRequest buyEllatiaInfoRequest = new BuyEllatiaInfoRequest(ellatiaPlayer.episode, ((EllatiaTogetherFragment) ellatiaPlayer.lock).roomKey, i, new LoadNextCallback(this, i));
                HttpManager.getInstance().send(buyEllatiaInfoRequest);
            }
        }
    }
}
