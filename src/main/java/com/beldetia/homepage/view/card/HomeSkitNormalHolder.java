/*
 * Holds one normal skit item view, keeping the root view together with the icon and title found by
 * id once, so binding code can set them without repeated lookups.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class HomeSkitNormalHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public final ShapeImageView iconView;
    public final LMAppCompatTextView titleText;

    public HomeSkitNormalHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;

        iconView = itemView.findViewById(R.id.emn);
        titleText = itemView.findViewById(R.id.lbu);
    }
}
