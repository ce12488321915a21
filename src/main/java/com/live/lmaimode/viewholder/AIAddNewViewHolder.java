/*
 * RecyclerView holder that looks up its ShapeImageView (id hsq) once, when the holder is created,
 * so each bind can reuse it.
 */
package com.live.lmaimode.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.plusme.live.R;

public class AIAddNewViewHolder extends RecyclerView.ViewHolder {

    public ShapeImageView image;

    public AIAddNewViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.hsq);
    }
}
