/*
 * Enables swipe-to-refresh only while the app bar is fully expanded: an offset of 0 enables it,
 * and any negative offset from collapsing, such as -40, disables it.
 */
package app.search;

import com.beldetia.search.fragment.SearchDataFragmentV2;
import com.google.android.material.appbar.AppBarLayout;

public class SearchDataOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final SearchDataFragmentV2 fragment;

    public SearchDataOffsetListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        fragment.swipeRefreshLayout.setEnabled(verticalOffset >= 0);
    }
}
