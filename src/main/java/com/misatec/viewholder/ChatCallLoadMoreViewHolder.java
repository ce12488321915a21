package com.misatec.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

/** The last row of a video-chat list: a tap on it loads the next page. */
public class ChatCallLoadMoreViewHolder extends RecyclerView.ViewHolder {
    public final View loadingView;
    public final View clickView;

    public ChatCallLoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.chat_call_load_more_loading);
        clickView = itemView;
    }
}
