/*
 * When a tab is picked, reports a stats event whose ID is the position plus 10401 (tab 2 gives
 * 10403), moves the pager to that page and returns true.
 */
package app.search;

import app.countdown.TabStripView;

import com.beldetia.search.fragment.SearchDataFragmentV2;

import app.util.StatsReporter;

public class SearchDataTabSelectListener implements TabStripView.OnTabSelectListener {

    public final SearchDataFragmentV2 fragment;

    public SearchDataTabSelectListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTabSelected(int position) {
        StatsReporter.report(position + 10401, "");
        fragment.viewPager.setCurrentItem(position);
        return true;
    }
}
