package com.melvono.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-row gallery: items scroll along the orientation, the one nearest the middle snaps to the
 * center when scrolling stops and becomes the selected position, and the transformer (if any)
 * restyles every item as it moves.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public RecyclerView recyclerView;
    /** Where the gallery starts; it is scrolled there on the first layout. */
    public int initialPosition = -1;
    public int selectedPosition = -1;
    public GalleryItemTransformer itemTransformer;
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View snapView = snapHelper.findSnapView(GalleryLayoutManager.this);
                if (snapView != null) {
                    selectedPosition = getPosition(snapView);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            transformChildren();
        }
    };
    private boolean initialized;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!initialized && initialPosition >= 0 && state.getItemCount() > 0) {
            initialized = true;
            selectedPosition = Math.min(initialPosition, state.getItemCount() - 1);
            scrollToPosition(selectedPosition);
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
    }

    /** Hands each visible item and its distance from the middle, in item sizes, to the transformer. */
    public void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, fraction);
        }
    }
}
