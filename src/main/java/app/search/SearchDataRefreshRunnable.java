/*
 * Wraps SearchDataFragmentV2.requestData for the held fragment as a Runnable, so the request can
 * be posted or scheduled like any other task.
 */
package app.search;

import com.beldetia.search.fragment.SearchDataFragmentV2;

public class SearchDataRefreshRunnable implements Runnable {

    public final SearchDataFragmentV2 fragment;

    public SearchDataRefreshRunnable(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchDataFragmentV2.requestData(fragment);
    }
}
