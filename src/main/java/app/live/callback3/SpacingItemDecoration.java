/*
 * Sets the spacing around each cell of the GiftGridView grid: the left and right insets come from
 * the view's per-column itemOffsets table, only first-row cells get top padding, and every cell
 * gets a large gap below.
 */
package app.live.callback3;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gift.GiftGridView;
import app.remote2.LayoutUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    public final GiftGridView gridView;

    public SpacingItemDecoration(final GiftGridView gridView) {
        super();
        this.gridView = gridView;
    }

    @Override
    public void getItemOffsets(@NonNull final Rect rect, @NonNull final View view, @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        final GiftGridView gridView = this.gridView;
        // The itemOffsets table is rebuilt and stored back on the view whenever its length differs
        // from numColumns, so each column keeps one left/right pair.
        if (gridView.itemOffsets.length != gridView.numColumns) {
            gridView.itemOffsets = LayoutUtils.computeItemWidths(gridView.getContext(), this.gridView.numColumns);
        }
        final int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        final GiftGridView gridView2 = this.gridView;
        final int numColumns = gridView2.numColumns;
        // Example with 3 columns: position 2 gives column 2 and row 0, so it takes itemOffsets[2]
        // and gets the top padding; position 3 starts row 1 and gets none.
        final int n = childLayoutPosition % numColumns;
        final int[][] itemOffsets = gridView2.itemOffsets;
        // When the column index is outside the table, the left and right insets stay as the
        // superclass set them.
        if (n < itemOffsets.length) {
            final int[] array = itemOffsets[n];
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
        // The bottom gap does not depend on the row, so the last row also gets it.
        rect.bottom = largeGapPx;
    }
}
