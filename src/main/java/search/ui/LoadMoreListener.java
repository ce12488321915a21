package search.ui;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import app.util.MainThreadUtil;

public class LoadMoreListener implements PullRefreshLayout.LoadCallback<ListView> {

    public final SearchController controller;

    public LoadMoreListener(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshStarted(PullRefreshLayout<ListView> view) {
        MainThreadUtil.postDelayed(new androidx.core.widget.b_2(this, 18), 200);
    }

    @Override
    public void onRefreshRequested(PullRefreshLayout<ListView> view) {
        if (controller.canLoadMore) {
            controller.loadNextPage();
        } else {
            MainThreadUtil.postDelayed(new androidx.appcompat.widget.a_2(this, 25), 200);
        }
    }
}
