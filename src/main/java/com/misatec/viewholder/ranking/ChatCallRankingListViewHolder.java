/*
 * Abstract base for the ranking list's card holders. Subclasses implement bind and share two
 * public fields set from outside: the click listener and the current card item.
 */
package com.misatec.viewholder.ranking;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.adapter.ChatCallRankingListAdapter;

public abstract class ChatCallRankingListViewHolder extends RecyclerView.ViewHolder {

    public ChatCallRankingListAdapter.ItemClickListener listener;
    public ChatCallRankingListAdapter.CardItem item;

    public ChatCallRankingListViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(ChatCallRankingListAdapter.CardItem item);
}
