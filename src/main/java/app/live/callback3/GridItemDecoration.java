/*
 * Sets the spacing around each cell of the GiftListView grid: the left and right insets come from
 * a per-column table in the view, the top padding goes only on the first row, and every cell gets
 * the same large gap below.
 */
package app.live.callback3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gift.GiftListView;
import app.remote2.LayoutUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration
{
    public final GiftListView gridView;

    public GridItemDecoration(final GiftListView gridView) {
        super();
        this.gridView = gridView;
    }

    @Override
    public void getItemOffsets(@NonNull final Rect rect, @NonNull final View view, @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        final GiftListView gridView = this.gridView;
        // The column table is rebuilt when its length no longer matches numColumns, for example
        // after the column count changes, and the new table is stored back on the view.
        if (gridView.offsets.length != gridView.numColumns) {
            gridView.offsets = LayoutUtils.computeItemWidths(gridView.getContext(), this.gridView.numColumns);
        }
        final int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        final GiftListView gridView2 = this.gridView;
        final int numColumns = gridView2.numColumns;
        // Example with 4 columns: position 5 gives column 5 % 4 = 1 and row 5 / 4 = 1, so it takes
        // offsets[1] and gets no top padding.
        final int n = childLayoutPosition % numColumns;
        final int[][] offsets = gridView2.offsets;
        // A column index past the end of the table leaves the left and right insets as they are.
        if (n < offsets.length) {
            final int[] array = offsets[n];
            rect.left = array[0];
            rect.right = array[1];
        }
        // only the first row gets top padding
        int paddingPx;
        if (childLayoutPosition / numColumns == 0) {
            paddingPx = LayoutUtils.getPaddingPx(gridView2.getContext());
        }
        else {
            paddingPx = 0;
        }
        final int largeGapPx = LayoutUtils.getLargeGapPx(this.gridView.getContext());
        rect.top = paddingPx;
        // Every row, including the last, gets the large gap at the bottom.
        rect.bottom = largeGapPx;
    }
}
