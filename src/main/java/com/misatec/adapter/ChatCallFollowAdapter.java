/*
 * Online-user list for followed users, built on the base adapter. View type 1 becomes a recommend
 * row, -2 an empty-state view, and any other type, including the footer's -1, goes to the base
 * class. Only recommend rows are bound; every other holder is left as it was created.
 */
package com.misatec.adapter;

import app.call.callbacks.OnlineUserItemListener;
import app.chatcall.model.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.viewholder.ChatCallListEmptyViewHolder;
import com.misatec.viewholder.ChatCallListRecommendViewHolder;
import com.plusme.live.R;

public class ChatCallFollowAdapter extends BaseChatCallOnlineUserAdapter {

    public ChatCallFollowAdapter(final @NonNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatCallListRecommendViewHolder) {
            final ListItem userDetail = items.get(position);
            // On each bind the item is reported to clickListener, which must be an
            // OnlineUserItemListener or the cast throws. This runs on every rebind during
            // scrolling, not just the first time a row is shown.
            if (clickListener != null) {
                ((OnlineUserItemListener) clickListener).onItemSelected(userDetail);
            }
            ((ChatCallListRecommendViewHolder) holder).bind(userDetail, itemCallback);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View normalViews = LayoutInflater.from(context).inflate(R.layout.avc, parent, false);
                return new ChatCallListRecommendViewHolder(normalViews);
            case -2:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.auz, parent, false);
                return new ChatCallListEmptyViewHolder(emptyView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }


}
