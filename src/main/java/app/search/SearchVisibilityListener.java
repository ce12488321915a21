/*
 * Hides the search fragment's keyboard when a follow list item action starts with visible true;
 * with false, nothing happens.
 */
package app.search;

import app.follow4.FollowListAdapter;

import com.beldetia.search.fragment.SearchFragment;

public class SearchVisibilityListener implements FollowListAdapter.ItemActionListener {

    public final SearchFragment fragment;

    public SearchVisibilityListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionStart(boolean visible) {
        if (visible) {
            fragment.hideKeyboard();
        }
    }
}
