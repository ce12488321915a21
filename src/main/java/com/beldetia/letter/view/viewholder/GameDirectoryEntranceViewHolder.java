/*
 * Declares an empty RecyclerView holder type whose protected constructor passes null as its item
 * view.
 */
package com.beldetia.letter.view.viewholder;

import androidx.recyclerview.widget.RecyclerView;

public class GameDirectoryEntranceViewHolder extends RecyclerView.ViewHolder {
    protected GameDirectoryEntranceViewHolder() {
        super(null);
    }
}
