package com.beldetia.letter.view.adapter;

import app.letter.ui.MessageListView;

/** Ties a recommended-users row to the session row that holds it, and so to its adapter's page. */
public class RecommendItemListener implements MessageListView.ItemActionListener {
    public final MsgAdapter.SessionViewHolder holder;

    public RecommendItemListener(MsgAdapter.SessionViewHolder holder) {
        this.holder = holder;
    }
}
