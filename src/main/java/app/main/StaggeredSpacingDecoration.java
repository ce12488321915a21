package app.main;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing of a staggered grid: sideSpacing at the outer edges and half of it on each side between
 * columns, and topSpacing above every item.
 */
public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int sideSpacing;
    public final int topSpacing;

    public StaggeredSpacingDecoration(int spanCount, int sideSpacing, int topSpacing) {
        this.spanCount = spanCount;
        this.sideSpacing = sideSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanIndex = 0;
        boolean fullSpan = false;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = params.getSpanIndex();
            fullSpan = params.isFullSpan();
        }
        int half = sideSpacing / 2;
        outRect.left = fullSpan || spanIndex == 0 ? sideSpacing : half;
        outRect.right = fullSpan || spanIndex == spanCount - 1 ? sideSpacing : half;
        outRect.top = topSpacing;
    }
}
