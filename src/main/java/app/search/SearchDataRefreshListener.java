/*
 * On a swipe refresh, requests the fragment's data and also reloads the tag page at pendingIndex.
 */
package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.search.fragment.SearchDataFragmentV2;
import com.beldetia.search.fragment.SearchTagDataFragment;

public class SearchDataRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SearchDataFragmentV2 fragment;

    public SearchDataRefreshListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SearchDataFragmentV2.requestData(fragment);

        int size = fragment.tagFragments.size();
        int index = fragment.pendingIndex;
        // The size check guards get(): with 3 tag fragments, a pendingIndex of 3 or more skips the
        // reload, and a null entry is skipped as well.
        if (size > index) {
            SearchTagDataFragment tagFragment = fragment.tagFragments.get(index);
            if (tagFragment != null) {
                tagFragment.loadData(true);
            }
        }
    }
}
