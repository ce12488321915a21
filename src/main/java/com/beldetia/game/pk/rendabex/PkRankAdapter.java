package com.beldetia.game.pk.rendabex;

import app.request16.ItemListRequest;

/**
 * The listeners of the PK punishment lists. A row tap and a tap on the row's default switch are
 * reported.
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

        void onToggleClick(ItemListRequest.ItemInfo item);
    }

    private PkRankAdapter() {
    }
}
