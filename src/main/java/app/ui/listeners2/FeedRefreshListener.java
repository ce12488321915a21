/*
 * Pull-to-refresh listener that asks the MainVideoFragment to fetch its home data again on every
 * swipe gesture.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.MainVideoFragment;

/** MainVideoFragment 的下拉刷新监听器 */
public class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MainVideoFragment target;

    public FeedRefreshListener(MainVideoFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onRefresh() {
        MainVideoFragment fragment = target;
        String tag = MainVideoFragment.logTag3;
        // Passes false to fetchHomeData; what the flag means is decided inside MainVideoFragment.
        fragment.fetchHomeData(false);
    }
}
