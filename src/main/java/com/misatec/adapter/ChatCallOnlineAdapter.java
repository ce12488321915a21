/*
 * A RecyclerView adapter for online chat-call users. It reuses the base adapter's items, click
 * listener and item callback, and adds one view type. onCreateViewHolder builds a
 * ChatCallListRecommendViewHolder for view type 1 and passes every other type to the base.
 * onBindViewHolder binds only that holder type: it hands the item at the position to the listener
 * and then binds it. Holders of any other type are left unbound here.
 */
package com.misatec.adapter;

import app.call.callbacks.OnlineUserItemListener;
import app.chatcall.model.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.viewholder.ChatCallListRecommendViewHolder;
import com.plusme.live.R;

public class ChatCallOnlineAdapter extends BaseChatCallOnlineUserAdapter {

    public ChatCallOnlineAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatCallListRecommendViewHolder) {
            ListItem item = items.get(position);
            // Every bind, including the rebind of a recycled row, reports the item through
            // onItemSelected. A non-null clickListener that is not an OnlineUserItemListener
            // throws ClassCastException here.
            if (clickListener != null) {
                ((OnlineUserItemListener) clickListener).onItemSelected(item);
            }
            ((ChatCallListRecommendViewHolder) holder).bind(item, itemCallback);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ChatCallListRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.avc, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
