/*
 * Adds horizontal insets to single-span items in a grid so that the outer edges and the gap
 * between columns come out even. Items without GridLayoutManager params, and items that span more
 * than one column, get no offsets.
 */
package rendabex;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted from dp once, when the class loads.
     */
    public static final int spacing = ScreenUtils.dpToPixelsRounded(30.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) layoutParams;
        if (lp.getSpanSize() != 1) {
            return;
        }
        int column = lp.getSpanIndex();
        // With spacing S, column 0 gets left S and right S/2, and any other column gets left S/2
        // and right S. In two columns this gives S at each edge and S/2 + S/2 = S between the
        // columns. For 30dp that is 30dp at each edge and 15dp + 15dp between.
        if (column == 0) {
            outRect.left = spacing;
            outRect.right = outRect.left / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }
    }
}
