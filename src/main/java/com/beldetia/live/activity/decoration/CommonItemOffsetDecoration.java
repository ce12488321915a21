/*
 * Item decoration that gives each single-span grid cell a full spacing gap on its outer side, a
 * half gap on its inner side and a full gap above. Left and right are swapped when the layout is
 * right-to-left. Items not laid out by a GridLayoutManager, and cells spanning more than one
 * column, keep whatever the Rect already holds. The gap comes from the constructor; its first
 * argument is neither stored nor read.
 */
package com.beldetia.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtils;

public class CommonItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels. The field is public and not final, so a new value applies on the next layout
     * pass.
     */
    public int spacing;

    public CommonItemOffsetDecoration(int audioOrImage, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Returning early leaves outRect unchanged. A view without grid layout params would
        // otherwise fail the cast below.
        if (layoutParams == null || !(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) layoutParams;
        // Full-width or multi-span cells get no offsets from here.
        if (lp.getSpanSize() != 1) {
            return;
        }

        parent.getChildAdapterPosition(view);
        // adjust offset for items that are placed in span with index 0 (the first column; mirrored in RTL layouts)
        if (lp.getSpanIndex() == 0) {
            // Example: with spacing 10 in left-to-right the first column gets left 10, right 5,
            // top 10. Integer division makes an odd spacing such as 9 give an inner half of 4.
            if (LocaleUtils.isRtlLayout()) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing;
            }
        } else {
            // Every span index other than 0 takes this branch, not just the second column. The
            // half gap goes on the leading side and the full gap on the trailing side, swapped
            // again for right-to-left.
            if (LocaleUtils.isRtlLayout()) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing;
            }

        }
    }
}
