/*
 * Builds game-cover rows for a recycler list, handing each StudioGameHolder the adapter's compact
 * flag, style, item height and the current item count. Both creation entry points go through
 * createGameHolder, so every holder gets the same layout and settings.
 */
package com.galvatix.video.chat.presenter.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;


import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import ui.listener.ViewListener;

import java.util.List;

public class StudioGameAdapter extends BaseRecyclerAdapter {

    public boolean compact;
    public int style;
    public int itemHeight;

    public StudioGameAdapter(Context context, boolean compact, int style, int itemHeight, ViewListener viewListener) {
        super(context, viewListener);
        this.compact = compact;
        this.style = style;
        this.itemHeight = itemHeight;
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createGameHolder(parent);
    }

    public StudioGameHolder createGameHolder(ViewGroup parent) {
        List list = this.items;
        // The count is read when the holder is built and passed as a plain int, so a holder keeps
        // the size from that moment; a null list counts as 0.
        int count = list != null ? list.size() : 0;
        View view = inflater.inflate(R.layout.bdo, parent, false);
        return new StudioGameHolder(view, compact, style, itemHeight, count, context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGameHolder(viewGroup);
    }
}
