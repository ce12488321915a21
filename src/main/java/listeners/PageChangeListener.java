/*
 * Lets the party tab's pages know which one is shown: the selected page is marked visible to the
 * user and the others not.
 */
package listeners;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.patry.LabelPartyFragment;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final LabelPartyFragment fragment;

    public PageChangeListener(LabelPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.mAdapter == null) {
            return;
        }
        for (int i = 0; i < fragment.mAdapter.tabFragments.size(); i++) {
            HomeTabBaseFragment page = fragment.mAdapter.tabFragments.valueAt(i);
            if (page != null) {
                page.setUserVisibleHint(fragment.mAdapter.tabFragments.keyAt(i) == position);
            }
        }
    }
}
