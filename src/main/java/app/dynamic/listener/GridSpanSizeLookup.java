/*
 * Picks a span size from the stored spanCount and the position. A spanCount of 1 gives 6, 2 and 4
 * give 3, and 3 gives 2. Any other value gives 2 for positions 0 to 2 and 3 after them.
 */
package app.dynamic.listener;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dynamic.view.DimenConstants;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    public final int spanCount;

    public GridSpanSizeLookup(MomentImageAdapter adapter, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // value is read but not used
        float scale = DimenConstants.dpTwo;
        if (spanCount == 1)
            return 6;
        // Tracing spanCount 5: positions 0 to 2 fail every test and return 2, and position 3
        // passes the last test and returns 3.
        if (spanCount == 2 || spanCount != 3 && (spanCount == 4 ||
                position != 0 && position != 1 && position != 2))
            return 3;
        return 2;
    }
}
