package com.misatec.viewholder.msg;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A message of the call's chat that has no view of its own: an empty row. */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(Context context) {
        super(new View(context));
    }
}
