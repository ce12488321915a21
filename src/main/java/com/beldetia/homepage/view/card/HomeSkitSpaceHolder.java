/*
 * Wraps the given item view without looking up any children; it holds no fields.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HomeSkitSpaceHolder extends RecyclerView.ViewHolder {
    public HomeSkitSpaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
