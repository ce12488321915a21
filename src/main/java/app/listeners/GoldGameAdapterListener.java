/*
 * Binds a live-prepare fragment as the owner of a gold-game list adapter item-click listener; the
 * owner is fixed at construction.
 */
package app.listeners;

import com.beldetia.live.activity.adapter.PrepareGoldGameListAdapter;

import app.share.LivePrepareFragment;

public class GoldGameAdapterListener implements PrepareGoldGameListAdapter.OnGameItemClickListener {
    public final LivePrepareFragment owner;

    public GoldGameAdapterListener(LivePrepareFragment owner) {
        this.owner = owner;
    }
}
