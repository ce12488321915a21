/*
 * Records the selected page and, when a badge view exists, switches the first tab between two
 * drawables depending on whether page 0 is the one selected.
 */
package app.search;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.search.fragment.SearchDataFragmentV2;
import com.plusme.live.R;

public class SearchDataPageSelectListener implements ViewPager.OnPageChangeListener {

    public final SearchDataFragmentV2 fragment;

    public SearchDataPageSelectListener(SearchDataFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the badge check, so SearchDataRefreshListener reads the new page even when
        // there is no badge view.
        fragment.pendingIndex = position;
        if (fragment.badgeView != null) {
            if (position != 0) {
                fragment.updateTabBadge(0,
                        R.drawable.gks);
            } else {
                fragment.updateTabBadge(0,
                        R.drawable.gkr);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
