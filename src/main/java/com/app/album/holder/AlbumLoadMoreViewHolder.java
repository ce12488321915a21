/*
 * Holder for the grid's load-more row. bind ignores its arguments, so the row shows only its
 * inflated layout.
 */
package com.app.album.holder;

import android.view.View;

import androidx.annotation.NonNull;

import album.file.ui.AlbumFileItem;

public class AlbumLoadMoreViewHolder extends BaseAlbumViewHolder {
    public AlbumLoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int position, AlbumFileItem item) {

    }
}
