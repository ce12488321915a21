/*
 * Adapter for tarot category tabs; each row comes from the same layout and is bound by
 * TarotCardTabHolder.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.view.ViewGroup;


import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

public class TarotCardTabAdapter extends BaseRecyclerAdapter {
    public TarotCardTabAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TarotCardTabHolder(inflater.inflate(R.layout.bdp,parent,false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both creation hooks build the same holder, so rows match whichever path the base adapter
        // takes.
        return new TarotCardTabHolder(inflater.inflate(R.layout.bdp,parent,false), context);
    }

}
