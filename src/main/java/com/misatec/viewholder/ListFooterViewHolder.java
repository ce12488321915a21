package com.misatec.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of a list's footer row (the load-more line). */
public class ListFooterViewHolder extends RecyclerView.ViewHolder {

    public ListFooterViewHolder(View itemView) {
        super(itemView);
    }
}
