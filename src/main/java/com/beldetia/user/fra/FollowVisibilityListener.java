/*
 * Puts FollowFra's search bar into SCROLLING when an adapter item action starts.
 */
package com.beldetia.user.fra;

import app.follow4.FollowListAdapter;

/**
 * 可见性监听器实现
 */
public class FollowVisibilityListener implements FollowListAdapter.ItemActionListener {
    public final FollowFra fragment;

    public FollowVisibilityListener(FollowFra fra) {
        this.fragment = fra;
    }

    //Item动作监听
    @Override
    public void onActionStart(boolean active) {
        // An inactive action leaves the search state unchanged.
        if (active) {
            fragment.setSearchState(FollowFra.SearchState.SCROLLING);
        }
    }
}
