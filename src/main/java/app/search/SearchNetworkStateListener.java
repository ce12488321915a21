/*
 * Reacts to swipe gestures on the search screen: touch start and vertical scrolls hide the
 * keyboard. A horizontal swipe closes the screen when the data fragment exists and its autoRefresh
 * is set. The closing direction follows the layout: a right swipe in right-to-left layouts, a left
 * swipe otherwise.
 */
package app.search;

import app.widget.SwipeLayout;

import com.beldetia.search.fragment.SearchFragment;

import app.util.LocaleUtils;

public class SearchNetworkStateListener implements SwipeLayout.OnSwipeListener {

    public final SearchFragment fragment;

    public SearchNetworkStateListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchStart() {
        fragment.hideKeyboard();
    }

    @Override
    public void onVerticalScroll() {
        fragment.hideKeyboard();
    }

    @Override
    public void onSwipeRight() {
        if (fragment.dataFragment != null
                && fragment.dataFragment.autoRefresh
                && LocaleUtils.isRtlLayout()) {
            SearchFragment.finishActivity(fragment);
        }
    }

    @Override
    public void onSwipeLeft() {
        if (fragment.dataFragment != null
                && fragment.dataFragment.autoRefresh
                && !LocaleUtils.isRtlLayout()) {
            SearchFragment.finishActivity(fragment);
        }
    }

    @Override
    public void onTouchEnd() {

    }
}
