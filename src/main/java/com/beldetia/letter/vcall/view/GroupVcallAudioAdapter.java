/*
 * Recycler adapter that builds a GroupVcallAudioHolder from layout aye for every item. Both
 * view-holder factory methods do the same thing, so either call path gives the same holder type.
 */
package com.beldetia.letter.vcall.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.adapter.BaseRecyclerAdapter;
import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import ui.listener.ViewListener;

public class GroupVcallAudioAdapter  extends BaseRecyclerAdapter {

    public GroupVcallAudioAdapter(Context context, ViewListener listener) {
        super(context, listener);
    }

    @Override
    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself;
        // parent is passed only for layout params.
        return new GroupVcallAudioHolder(inflater.inflate(R.layout.aye, parent, false), context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupVcallAudioHolder(inflater.inflate(R.layout.aye, parent, false), context);
    }

}
