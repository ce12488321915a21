package app.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

// Snaps a list laid out by EmotionGridLayoutManager to the start of a page; a fling moves one page
public class PagingSnapHelper extends SnapHelper {

    private static int pageSize(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof EmotionGridLayoutManager) {
            return Math.max(1, ((EmotionGridLayoutManager) layoutManager).getPageSize());
        }
        return 1;
    }

    private static int offset(RecyclerView.LayoutManager layoutManager, View view) {
        if (layoutManager.canScrollHorizontally()) {
            return layoutManager.getDecoratedLeft(view) - layoutManager.getPaddingLeft();
        }
        return layoutManager.getDecoratedTop(view) - layoutManager.getPaddingTop();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = offset(layoutManager, targetView);
        } else {
            out[1] = offset(layoutManager, targetView);
        }
        return out;
    }

    // The first item of the page whose start lies nearest the list's start
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int size = pageSize(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || layoutManager.getPosition(child) % size != 0) {
                continue;
            }
            int distance = Math.abs(offset(layoutManager, child));
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int count = layoutManager.getItemCount();
        if (count == 0 || layoutManager.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int size = pageSize(layoutManager);
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                first = Math.min(first, layoutManager.getPosition(child));
            }
        }
        int page = first / size;
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        if (velocity > 0) {
            page++;
        }
        return Math.min(page * size, count - 1);
    }
}
