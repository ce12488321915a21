/*
 * Common base of the album holders. Subclasses must implement bind, may override updateSelection
 * for a cheap selection refresh, and receive the fragment listener through the public field.
 */
package com.app.album.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import album.file.ui.AlbumFileItem;

import app.dispatch2.AlbumFragmentListener;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public AlbumFragmentListener listener;


    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, AlbumFileItem item);

    public void updateSelection(AlbumFileItem item) {

    }


}
