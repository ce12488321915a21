package com.beldetia.game.pk.rendabex;

import app.request16.ItemListRequest;

/**
 * The listeners of the PK punishment lists. A row tap and a tap on the row's default switch are
 * reported; the result dialog names the switch a toggle, the rank dialog a follow.
 */
public final class PkRankAdapter {

    public interface RankListener {
    }

    public interface OnItemClickListener extends RankListener {
        void onItemClick(ItemListRequest.ItemInfo item);

        void onToggleClick(ItemListRequest.ItemInfo item);
    }

    public interface OnItemActionListener extends RankListener {
        void onItemClick(ItemListRequest.ItemInfo item);

        void onFollowClick(ItemListRequest.ItemInfo item);
    }

    private PkRankAdapter() {
    }
}
