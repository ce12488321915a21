/*
 * Spaces the cards of the playground's two-column staggered grid: each card gets half the gap on
 * the side facing the other column and the whole gap on the outer side, plus the gap below it.
 */
package com.beldetia.game.playground;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util3.ScreenUtils;

public class PlaygroundItemOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = ScreenUtils.dpToPixelsRounded(10.0F);
        int half = gap / 2;
        int spanIndex = 0;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (spanIndex == 0) {
            outRect.set(gap, 0, half, gap);
        } else {
            outRect.set(half, 0, gap, gap);
        }
    }
}
