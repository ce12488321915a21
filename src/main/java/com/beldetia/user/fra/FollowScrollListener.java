/*
 * Switches FollowFra's search bar to the SCROLLING state whenever the list's scroll state changes.
 */
package com.beldetia.user.fra;

import android.widget.AbsListView;

/**
 * 滚动监听器实现
 */
public class FollowScrollListener implements AbsListView.OnScrollListener {
    public final FollowFra fragment;

    public FollowScrollListener(FollowFra fra) {
        this.fragment = fra;
    }

    //滚动时改变搜索栏状态
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state change sets SCROLLING, including a return to idle; onScroll does nothing.
        fragment.setSearchState(FollowFra.SearchState.SCROLLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
