/*
 * While the first page scrolls, sets every tab of the fragment's tab strip to the same badge
 * drawable. This happens only when the fragment has no badge view and the strip exists.
 */
package app.search;

import androidx.viewpager.widget.ViewPager;

import app.countdown.TabStripView;

import com.beldetia.search.fragment.SearchDataFragmentV2;
import com.plusme.live.R;

public class SearchDataPageScrollListener implements ViewPager.OnPageChangeListener{

    public final SearchDataFragmentV2 fragment;

    public SearchDataPageScrollListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (0 == position) {
            TabStripView tabStripView = fragment.tabStrip;
            if (fragment.badgeView != null || tabStripView == null)
                return;
            int count = tabStripView.getTabCount();
            // A count of -1 returns early; a count of 0 simply lets the loop run no times.
            if (count == -1)
                return;
            // This runs on every scroll callback for page 0, so the same drawable is reapplied
            // repeatedly while the user drags.
            for (int i = 0 ; i < count; ++i) {
                fragment.updateTabBadge(i,
                        R.drawable.gkr);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
