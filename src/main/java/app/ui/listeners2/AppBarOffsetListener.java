/*
 * Ties the home tabs' pull-to-refresh to the app bar's position, so the swipe gesture works only
 * while the bar is fully expanded.
 */
package app.ui.listeners2;

import com.google.android.material.appbar.AppBarLayout;

import app.home2.HomeTabsFragment;

/**
 * AppBar 滑动监听
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
    public final HomeTabsFragment host;

    public AppBarOffsetListener(HomeTabsFragment host) {
        this.host = host;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // AppBar 完全展开时才允许下拉刷新
        if (verticalOffset >= 0) {
            // An offset of 0 means fully expanded; scrolling the bar up gives a negative offset,
            // e.g. -120, which disables refresh.
            host.swipeRefresh.setEnabled(true);
        } else {
            host.swipeRefresh.setEnabled(false);
        }
    }
}
