/*
 * Forwards the pull-to-load-more event of the RecyclerView refresh layout to CallTimer.loadMore();
 * it has no paging logic of its own.
 */
package app.rendabex.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

import rendabex.CallTimer;

/**
 * 加载更多监听器类
 */
public class LoadMoreListener implements PullRefreshLayout.LoadMoreCallback<RecyclerView> {
 public final CallTimer callTimer;
  public LoadMoreListener(CallTimer timer) {
    this.callTimer = timer;
  }

  @Override
  public void onLoadMore(PullRefreshLayout<RecyclerView> ptrList) {
      callTimer.loadMore();
  }
}
