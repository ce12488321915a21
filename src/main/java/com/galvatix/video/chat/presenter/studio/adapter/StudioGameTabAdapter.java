/*
 * Creates tab-label holders for a recycler list of game tabs. Both creation overrides inflate the
 * same layout into a StudioGameTabHolder.
 */
package com.galvatix.video.chat.presenter.studio.adapter;

import android.content.Context;
import android.view.ViewGroup;


import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

public class StudioGameTabAdapter extends BaseRecyclerAdapter {

    public StudioGameTabAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, and an attached
        // view would be added twice.
        return new StudioGameTabHolder(inflater.inflate(R.layout.bdp, parent, false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StudioGameTabHolder(inflater.inflate(R.layout.bdp, viewGroup, false), context);
    }
}
