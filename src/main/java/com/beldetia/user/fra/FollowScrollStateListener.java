/*
 * Switches FollowFra's search bar to SCROLLING on every scroll state change of the list.
 */
package com.beldetia.user.fra;

import android.widget.AbsListView;

/**
 * 滚动状态监听器实现
 */
public class FollowScrollStateListener implements AbsListView.OnScrollListener {
    public final FollowFra fragment;

    public FollowScrollStateListener(FollowFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle, touch and fling changes are all treated alike; onScroll is empty.
        fragment.setSearchState(FollowFra.SearchState.SCROLLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
