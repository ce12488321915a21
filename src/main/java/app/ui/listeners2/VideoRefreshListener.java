/*
 * Pull-to-refresh listener that asks the HomeVideoFragment2 to load its data again on every swipe
 * gesture.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.HomeVideoFragment2;

/** HomeVideoFragment2 的下拉刷新监听器 */
public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeVideoFragment2 target;

    public VideoRefreshListener(HomeVideoFragment2 fragment) {
        this.target = fragment;
    }

    @Override
    public void onRefresh() {
        HomeVideoFragment2 fragment = target;
        String tag = HomeVideoFragment2.TAG;
        // Passes 1 to loadData; what that argument selects is decided inside HomeVideoFragment2.
        fragment.loadData(1);
    }
}
