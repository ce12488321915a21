/*
 * Adds spacing around grid cells that span one column. Every such cell gets a SPACING_LARGE bottom
 * gap, and horizontal offsets are split so that neighbouring cells in columns 0, 1 and 2 end up
 * SPACING_SMALL apart.
 */
package app.session;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final static int SPACING_SMALL = ScreenUtils.dpToPixelsRounded(4.0f);
    public final static int SPACING_LARGE = ScreenUtils.dpToPixelsRounded(12.0f);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views whose params are not grid params, such as under a LinearLayoutManager, get no
        // offsets.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            // Cells spanning more than one column, such as full-width ones, get no offsets at all.
            if (gridParams.getSpanSize() != 1) {
                return;
            }
            int spanIndex = gridParams.getSpanIndex();
            if (spanIndex == 0) {
                outRect.left = 0;
                // Example: if SPACING_SMALL were 8 px, column 0 gets right 4 and column 1 gets
                // left 4, so the gap between them is 8. Integer division drops the odd pixel when
                // the value is odd.
                outRect.right = SPACING_SMALL / 2;
                outRect.bottom = SPACING_LARGE;
            } else if (spanIndex == 1) {
                outRect.left = SPACING_SMALL / 2;
                outRect.right = SPACING_SMALL / 2;
                outRect.bottom = SPACING_LARGE;
            } else {
                // Every span index from 2 up takes this branch, with a left half-gap and no right
                // offset.
                outRect.left = SPACING_SMALL / 2;
                outRect.right = 0;
                outRect.bottom = SPACING_LARGE;
            }
        }
    }
}
