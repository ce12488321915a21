/*
 * Spaces single-span cells in a GridLayoutManager list. Span index 0 gets half the spacing on its
 * right, index 1 gets half on both sides, and any higher index gets half on its left. Each such
 * cell also gets bottomSpacing below it. Both sizes are computed once, at class load.
 */
package com.beldetia.live.activity.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class UploadPhotoItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int spacing;
    public static final int bottomSpacing;

    public UploadPhotoItemOffsetDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without GridLayoutManager params, and cells spanning more than one column, get no
        // offsets set here.
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams2 = (GridLayoutManager.LayoutParams) layoutParams;
            if (layoutParams2.getSpanSize() == 1) {
                switch (layoutParams2.getSpanIndex()) {
                    case 0:
                        outRect.left = 0;
                        // Integer halving truncates. With spacing of 11 px each side gets 5, so
                        // adjacent cells end up 10 px apart.
                        outRect.right = spacing / 2;
                        outRect.bottom = bottomSpacing;
                        break;
                    case 1:
                        outRect.left = spacing / 2;
                        outRect.right = spacing / 2;
                        outRect.bottom = bottomSpacing;
                        break;
                    default:
                        outRect.left = spacing / 2;
                        outRect.right = 0;
                        outRect.bottom = bottomSpacing;
                }
            }
        }

    }

    static {
        // Converted once when the class loads, so later display density changes are not picked up.
        spacing = ScreenUtils.dpToPixelsRounded(4.0F);
        bottomSpacing = ScreenUtils.dpToPixelsRounded(12.0F);
    }
}
