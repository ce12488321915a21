/*
 * Adds spacing around single-span cells of a three-column grid: every cell gets half the spacing
 * on top and on its inner sides, and a full spacing on the outer edge of the grid. Left and right
 * are swapped when the layout is right-to-left, so the full spacing always lands on the screen
 * edge. Cells with a span size other than 1, or with non-grid layout params, keep zero offsets.
 */
package app.dialog2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtils;
import app.util3.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed once when the class loads; halves below use integer division, so an odd pixel value
     * such as 45 gives 22.
     */
    public static final int SPACING = ScreenUtils.dpToPixelsRounded(18f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || !(params instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
        // Any span size other than 1 leaves every offset at zero.
        if (gridParams.getSpanSize() != 1) {
            return;
        }
        int spanIndex = gridParams.getSpanIndex();
        // Span 0 is the start column; in right-to-left layouts the start sits on the right, so the
        // full spacing moves to the right side.
        if (spanIndex == 0) {
            if (LocaleUtils.isRtlLayout()) {
                outRect.top = outRect.left = SPACING / 2;
                outRect.right = SPACING;
            } else {
                outRect.top = outRect.right = SPACING / 2;
                outRect.left = SPACING;
            }
        } else if (spanIndex == 1) {
            // The middle column gets half on both sides, so the gap between any two neighbouring
            // columns adds up to one full spacing.
            outRect.top = outRect.right = outRect.left = SPACING / 2;
        } else if (spanIndex == 2) {
            if (LocaleUtils.isRtlLayout()) {
                outRect.top = outRect.right = SPACING / 2;
                outRect.left = SPACING;
            } else {
                outRect.top = outRect.left = SPACING / 2;
                outRect.right = SPACING;
            }
        }
    }
}
