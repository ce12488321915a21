/*
 * Offsets single-span grid cells by column index: span 0 gets a full gap on the left, span 1 half
 * gaps on both sides, and any higher index a full gap on the right. Every cell gets a full gap on
 * top. Non-grid items and multi-span cells are left untouched. Left and right are never mirrored
 * for right-to-left layouts here.
 */
package com.beldetia.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class ReplayItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Evaluated once when the class loads, as 5dp rounded to pixels, and shared by all instances.
     */
    public static final int spacing = ScreenUtils.dpToPixelsRounded(5.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null || !(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) layoutParams;
        if (lp.getSpanSize() != 1) {
            return;
        }

        // adjust offset for items that are placed in span with index 0 (e.g. the left-most column on the screen)
        int spanIndex = lp.getSpanIndex();
        // Example: with spacing 10, three columns get 10|5, 5|5 and 5|10. Each inner seam then
        // adds up to 10, the same as the outer edges.
        if (spanIndex == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        } else if (spanIndex == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
            outRect.top = spacing;
        }
    }
}
