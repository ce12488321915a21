/*
 * Scroll listener that, after every scroll event, writes the adapter positions of the first and
 * last visible items into the owning countdown's visibleRange, where tick dispatch reads them when
 * notifying observers.
 */
package timer;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class ScrollRangeListener extends RecyclerView.OnScrollListener {

        public final ObservableCountdown owner;

        public ScrollRangeListener(ObservableCountdown owner) {
            this.owner = owner;
        }

        @Override
        public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //newState 0=SCROLL_STATE_IDLE 1=SCROLL_STATE_DRAGGING 2=SCROLL_STATE_SETTLING
        }

        //dx, dy 是x y 的滑动偏移
        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // These stay -1 when the layout manager is neither linear nor grid, or is absent, and
            // TickTimer then passes null to observers.
            int firstVisible = -1;
            int lastVisible = -1;
            RecyclerView.LayoutManager lmg = recyclerView.getLayoutManager();
            if (lmg instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) lmg;
                firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                lastVisible = gridLayoutManager.findLastVisibleItemPosition();
            }

            // GridLayoutManager extends LinearLayoutManager, so a grid also enters this branch and
            // gets the same positions again.
            if (lmg instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lmg;
                firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            }

            // Both fields are overwritten on every scroll event, and the finders return -1
            // (RecyclerView.NO_POSITION) when nothing is visible.
            owner.visibleRange.firstVisible = firstVisible;
            owner.visibleRange.lastVisible = lastVisible;
        }
    }
