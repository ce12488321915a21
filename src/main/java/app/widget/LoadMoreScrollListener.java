/*
 * Starts load-more on a RecyclerView when scrolling stops at the end of the list. Before calling
 * the pager's refresh listener, it updates the RefreshLoadMoreView's footer and busy flag.
 * onScrolled records the last scroll direction, which onScrollStateChanged uses when the list can
 * still scroll further.
 */
package app.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
   public final RefreshLoadMoreView pager;
   public boolean scrollingDown = false; // 标记是否在向下滑动

   public LoadMoreScrollListener(RefreshLoadMoreView pager) {
      this.pager = pager;
   }

   @Override
   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
      // The layout manager must be a LinearLayoutManager or null; any other type throws
      // ClassCastException.
      LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
      if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
         int itemCount = layoutManager.getItemCount();
         int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
         // The last item must be completely visible: with 20 items, position 19 must be fully on
         // screen.
         if (lastVisiblePosition == (itemCount - 1) && !pager.noMoreData) {
            if (!pager.isRefreshing && (!recyclerView.canScrollVertically(1) || scrollingDown)) { // 检查列表是否不能再滚动
               if (pager.refreshListener != null) {
                  pager.adapter.loadState = 1;
                  pager.adapter.updateFooter();
                  // isRefreshing is set before onLoadMore, so later idle events start no further
                  // load until it is cleared again.
                  pager.isRefreshing = true;
                  pager.refreshListener.loadMore();
               }
            }
         }
      }
   }

   @Override
   public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // 判断滑动方向
      scrollingDown = dy > 0; // dy > 0 表示向下滑动
   }
}
