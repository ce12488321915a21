package com.beldetia.follow.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

/**
 * Spaces a moment's pictures in their six-span grid: one picture fills the row, two or four sit
 * two a row, three a row otherwise (from the fourth of five or more, two a row). Every picture
 * but the last of its row keeps a gap on its right, and every row but the first a gap above.
 */
public class DynamicSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int count;
    public final int space = ScreenUtils.dpToPixelsRounded(3.0F);

    public DynamicSpacesItemDecoration(int count) {
        this.count = count;
    }

    /** How many pictures share the row of the position, and its place in that row. */
    private int[] rowOf(int position) {
        if (count == 1) {
            return new int[]{1, 0};
        }
        if (count == 2 || count == 4) {
            return new int[]{2, position % 2};
        }
        if (count == 3 || position < 3) {
            return new int[]{3, position};
        }
        return new int[]{2, (position - 3) % 2};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int[] row = rowOf(position);
        outRect.right = row[1] < row[0] - 1 ? space : 0;
        boolean firstRow = count == 1 || ((count == 2 || count == 4) ? position < 2 : position < 3);
        outRect.top = firstRow ? 0 : space;
    }
}
