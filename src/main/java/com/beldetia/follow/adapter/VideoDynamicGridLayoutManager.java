package com.beldetia.follow.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the video posts. Items keep their columns when the list changes, and the
 * inconsistency RecyclerView detects when the posts change during a layout drops that pass
 * instead of crashing the app.
 */
public class VideoDynamicGridLayoutManager extends StaggeredGridLayoutManager {

    public VideoDynamicGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        setGapStrategy(GAP_HANDLING_NONE);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
