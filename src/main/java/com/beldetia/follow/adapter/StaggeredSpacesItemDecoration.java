package com.beldetia.follow.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spaces the cells of a staggered grid: the space between columns and rows, and half of it at the
 * outer edges, split by each cell's column.
 */
public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int spanCount;

    public StaggeredSpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = 0;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        outRect.left = column == 0 ? space : space / 2;
        outRect.right = column == spanCount - 1 ? space : space / 2;
        outRect.bottom = space;
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = space;
        }
    }
}
