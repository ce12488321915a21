/*
 * Scroll listener that, when scrolling stops, calls loadMore and reports visible items through
 * onItemExposed, with separate handling for linear and staggered-grid layouts. onScrolled stores
 * the direction in scrollingDown, which only the linear branch reads. Subclasses must implement
 * loadMore and may override onItemExposed. Any other layout manager is ignored.
 */
package app.ui.scroll;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StaggeredScrollListener extends RecyclerView.OnScrollListener {
    public boolean scrollingDown = false;
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager recyclerViewLayoutManager = (LinearLayoutManager) layoutManager;
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            int lastVisibleItem = recyclerViewLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = recyclerViewLayoutManager.getItemCount();
            // Same rule as the feed listener: the final item must be completely visible and the
            // last scroll downward. For example, 30 items with position 29 fully shown after a
            // downward drag calls loadMore.
            if (lastVisibleItem == totalItemCount - 1 && scrollingDown) {
                loadMore();
            }

            // 检测当前可见的item
            LinearLayoutManager layoutManager2 = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager2.findFirstVisibleItemPosition(); // 获取第一个可见的item下标
            Rect recyclerViewRect = new Rect();
            recyclerView.getGlobalVisibleRect(recyclerViewRect); // 获取RecyclerView在屏幕内的可见矩形

            int[] viewLocation = new int[2];
            recyclerView.getLocationOnScreen(viewLocation);
            int viewTopLimit = (int) (viewLocation[1]);
            // 遍历可见的item
            for (int i = 0; (i + firstVisibleItem) >= 0 && (i + firstVisibleItem) < totalItemCount && i < recyclerView.getChildCount(); i++) {
                // Children are cast to ViewGroup, so item roots must be ViewGroups.
                ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);
                // 获取item在屏幕上的位置
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                // 当前可见的item下标
                int currentItemPosition = firstVisibleItem + i;
                onItemExposed(currentItemPosition);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) { // 瀑布流
            StaggeredGridLayoutManager recyclerViewLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int totalItemCount = recyclerViewLayoutManager.getItemCount();
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // One slot per span; findLastVisibleItemPositions fills this array and returns it.
            int[] lastVisibleItemPositions = new int[recyclerViewLayoutManager.getSpanCount()];
            int[] lastVisibleItemPositions2 = recyclerViewLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
            for (int lastVisibleItemPosition : lastVisibleItemPositions2) {
                // loadMore runs once for each span whose last visible position is at least the
                // span count, whatever the scroll direction. For example, with 2 spans and last
                // positions {7, 8}, it runs twice.
                if (lastVisibleItemPosition >= recyclerViewLayoutManager.getSpanCount()) {
                    loadMore();
                }
            }
            int[] firstVisibleItemPositions = new int[recyclerViewLayoutManager.getSpanCount()];
            firstVisibleItemPositions = recyclerViewLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
            Rect recyclerViewRect = new Rect();
            recyclerView.getGlobalVisibleRect(recyclerViewRect); // 获取RecyclerView在屏幕内的可见矩形
            // 遍历可见的item
            for (int i = 0; (firstVisibleItemPositions[0] + i) >= 0 && (firstVisibleItemPositions[1] + i) < totalItemCount && i < recyclerView.getChildCount(); i++) {
                ViewGroup itemView = (ViewGroup) recyclerView.getChildAt(i);
                // 获取item在屏幕上的位置
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                // 当前可见的item下标
                int currentItemPosition = i;
                onItemExposed(currentItemPosition);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A zero delta counts as not scrolling down.
        if (dy > 0) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
    }

    // 判断条目是否被曝光
    public void onItemExposed(int position) {

    }

    public abstract void loadMore();
}
