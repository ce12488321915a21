/*
 * Sets item offsets for a three-column grid. The spacing is one dp, halved between neighbouring
 * cells, and every cell gets it as a top offset. Left and right sides are swapped in right-to-left
 * layouts. Cells that span more than one column, or whose params are not GridLayoutManager params,
 * get no offsets.
 */
package com.beldetia.letter.view.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;

public class GifItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Rounded to pixels once, when the class loads. At density 3.0 it is 3, and a half gap is 3/2
     * = 1 by integer division.
     */
    public static final int spacingPx = ScreenUtils.dpToPixelsRounded(1.0F);

    public int topOffset = spacingPx;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }

        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        int spanSize = lp.getSpanSize();
        if (spanSize != 1) {
            return;
        }

        // Any index other than 0 or 1 is handled as the far column, which assumes three columns.
        // With spacingPx 3 in LTR, the columns get left/right offsets of 3/1, 1/1 and 1/3, so each
        // inner gap is 2 pixels.
        int spanIndex = lp.getSpanIndex();

        // Outer columns get the full spacing on their outer edge, mirrored for RTL
        if (spanIndex == 0) {
            if (LocaleUtils.isRtlLayout()) {
                outRect.left = spacingPx/2;
                outRect.right = spacingPx;
                outRect.top = topOffset;
            } else {
                outRect.right = spacingPx/2;
                outRect.left = spacingPx;
                outRect.top = topOffset;
            }
        } else if (spanIndex == 1) {
            if (LocaleUtils.isRtlLayout()) {
                outRect.left = spacingPx/2;
                outRect.right = spacingPx/2;
                outRect.top = topOffset;
            } else {
                outRect.left = spacingPx/2;
                outRect.right = spacingPx/2;
                outRect.top = topOffset;
            }
        } else {
            if (LocaleUtils.isRtlLayout()) {
                outRect.right = spacingPx/2;
                outRect.left = spacingPx;
                outRect.top = topOffset;
            } else {
                outRect.left = spacingPx/2;
                outRect.right = spacingPx;
                outRect.top = topOffset;
            }
        }
    }
}
