/*
 * Handles an episode picked in the info dialog by releasing the current player and requesting the
 * chosen episode for the room; EpisodeLoadCallback picks up the reply.
 */
package app.chat.span;

import app.settings3.SettingsWriter;

import com.beldetia.common.http.HttpManager;
import com.melvono.data.EllatiaEachData;
import com.melvono.dialog.EllatiaInfoDialog;
import com.melvono.fragment.EllatiaTogetherFragment;

import api.request5.BuyEllatiaInfoRequest;

public class EpisodeSelectListener implements EllatiaInfoDialog.EpisodeClickListener {
    public final EllatiaPlayer player;

    public EpisodeSelectListener(EllatiaPlayer ellatiaPlayer) {
        this.player = ellatiaPlayer;
    }

    @Override
    public void onEpisodeClick(int i, EllatiaEachData ellatiaEachData) {
        // Picking the episode already playing, judged by the number kept in ellatia.orientation,
        // does nothing and leaves the dialog open.
        if (ellatiaEachData.episodeNumber != this.player.ellatia.orientation) {
            this.player.releasePlayer();
            EllatiaPlayer ellatiaPlayer = this.player;
            BuyEllatiaInfoRequest buyEllatiaInfoRequest = new BuyEllatiaInfoRequest(ellatiaPlayer.episode, ((EllatiaTogetherFragment) ellatiaPlayer.lock).roomKey, ellatiaEachData.episodeNumber, new EpisodeLoadCallback(this, ellatiaEachData));
            HttpManager.getInstance().send(buyEllatiaInfoRequest);
            SettingsWriter.saveSetting(30101, "");
            // The dialog is closed only after the request is sent; its dismiss listener then
            // clears infoDialog.
            this.player.infoDialog.dismiss();
        }
    }
}
