package com.misatec.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The banner row at the top of the video-chat list. */
public class ChatCallListBannerViewHolder extends RecyclerView.ViewHolder {
    public ChatCallListBannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
