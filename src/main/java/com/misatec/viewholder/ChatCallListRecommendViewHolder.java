/*
 * The constructor finds the card's views once. bind fills them from a ListItem and routes taps
 * back to the adapter's ItemListener: the avatar through a ClickDispatcher with code 14, and the
 * action view through a ChatCallItemClickListener with code 0.
 */
package com.misatec.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chatcall.model.ListItem;
import app.click.ClickDispatcher;
import app.widget.ShapeImageView;

import chatcall.ChatCallItemClickListener;

import com.misatec.adapter.ChatCallListAdapter;
import com.plusme.live.R;

/** A recommended user's card: avatar, name, online mark, and a call button. */
public class ChatCallListRecommendViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 11;

    public final ShapeImageView avatarView;
    public final TextView nameView;
    public final View onlineView;
    public final View actionView;

    public ChatCallListRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_call_recommend_avatar);
        nameView = itemView.findViewById(R.id.chat_call_recommend_name);
        onlineView = itemView.findViewById(R.id.chat_call_recommend_online);
        actionView = itemView.findViewById(R.id.chat_call_recommend_action);
    }

    public void bind(ListItem item, ChatCallListAdapter.ItemListener listener) {
        // A null item leaves the row's views as they were, including any listeners set by an item
        // bound to this recycled row earlier.
        if (item == null) {
            return;
        }
        avatarView.loadImage(item.iconUrl, R.drawable.boh);
        nameView.setText(item.name);
        // GONE, not INVISIBLE, so the mark takes no space when the user is not active.
        onlineView.setVisibility(item.isActive() ? View.VISIBLE : View.GONE);
        avatarView.setOnClickListener(new ClickDispatcher(listener, item, 14));
        actionView.setOnClickListener(new ChatCallItemClickListener(listener, item, 0));
    }
}
