/*
 * Recycler adapter that builds a GroupVcallAudioSmallHolder from layout ayf for every item. Both
 * factory methods inflate the same layout without attaching it to the parent.
 */
package com.beldetia.letter.vcall.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import ui.listener.ViewListener;

public class GroupVcallAudioSmallAdapter extends BaseRecyclerAdapter {

    public GroupVcallAudioSmallAdapter(Context context, ViewListener listener) {
        super(context, listener);
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new GroupVcallAudioSmallHolder(inflater.inflate(R.layout.ayf, parent, false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupVcallAudioSmallHolder(inflater.inflate(R.layout.ayf, parent, false), context);
    }

}
