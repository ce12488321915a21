package com.melvono.gallery;

import androidx.recyclerview.widget.RecyclerView;

/** A fling moves the gallery by one item, in the fling's direction. */
public class GalleryFlingListener extends RecyclerView.OnFlingListener {
    public final GalleryLayoutManager layoutManager;

    public GalleryFlingListener(GalleryLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView recyclerView = layoutManager.recyclerView;
        if (recyclerView == null || layoutManager.getItemCount() == 0) {
            return false;
        }
        int velocity = layoutManager.getOrientation() == GalleryLayoutManager.HORIZONTAL ? velocityX : velocityY;
        if (velocity == 0) {
            return false;
        }
        int current = Math.max(0, layoutManager.selectedPosition);
        int target = Math.max(0, Math.min(layoutManager.getItemCount() - 1, current + (velocity > 0 ? 1 : -1)));
        layoutManager.selectedPosition = target;
        recyclerView.smoothScrollToPosition(target);
        return true;
    }
}
