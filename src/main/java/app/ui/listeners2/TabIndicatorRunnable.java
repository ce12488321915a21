/*
 * When run, moves the fragment's tab-bar indicator to the fragment's current index, read at run
 * time rather than at construction.
 */
package app.ui.listeners2;

import app.home2.HomeTabFragment;

public class TabIndicatorRunnable implements Runnable {
    public final HomeTabFragment fragment;

    public TabIndicatorRunnable(HomeTabFragment presenter) {
        fragment = presenter;
    }

    @Override
    public void run() {
        HomeTabFragment presenter = fragment;
        presenter.tabBar.setCurrentIndicatorTab(presenter.currentIndex);
    }

}
