/*
 * Keeps the title text view of a row, looked up once by id when the holder is built, so later
 * binds can set it directly.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

public class HomeSkitPageTitleHolder extends RecyclerView.ViewHolder {
    public final LMAppCompatTextView titleText;

    public HomeSkitPageTitleHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.lbu);

    }
}
