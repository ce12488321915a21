/*
 * Binds one tarot tab item: the title text, and the selected state on the title view.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.view.View;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.payload.AnchorPanelItem;

/**
 * 塔罗卡片Tab的holder
 */
public class TarotCardTabHolder extends BaseRecyclerViewHolder<AnchorPanelItem> {

    public LMTextView titleView;
    public View itemView;

    public TarotCardTabHolder(View itemView, Context context) {
        super(itemView, context);
        this.itemView = itemView;
        this.titleView = itemView.findViewById(R.id.lcr);
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void bindData(int pos) {
        // data is set by the base holder before bindData runs; selected drives the title's
        // selected state for styling.
        titleView.setSelected(data.selected);
        titleView.setAppText(data.title);
    }

}
