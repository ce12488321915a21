package com.misatec.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The row shown when a video-chat list has nothing to show. */
public class ChatCallListEmptyViewHolder extends RecyclerView.ViewHolder {
    public ChatCallListEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
