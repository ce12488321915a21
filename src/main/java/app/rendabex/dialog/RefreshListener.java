/*
 * Pull-to-refresh sets CallTimer.page to 0 before calling load(), so the list restarts from the
 * first page. Load-more calls load() with the page unchanged.
 */
package app.rendabex.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.PullRefreshLayout;

import rendabex.CallTimer;

/**
 * 下拉刷新监听器类
 */
public class RefreshListener implements PullRefreshLayout.LoadCallback<RecyclerView> {
  public final CallTimer callTimer;
  public RefreshListener(CallTimer timer) {
    this.callTimer = timer;
  }

  @Override
  public void onRefresh(PullRefreshLayout<RecyclerView> layout) {
      callTimer.page = 0;
      callTimer.load();
  }

  @Override
  public void onLoadMore(PullRefreshLayout<RecyclerView> layout) {
      callTimer.load();
  }
}
