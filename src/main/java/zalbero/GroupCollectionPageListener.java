/*
 * Page-change listener for a ViewPager in GroupFra, the collection of the group pages. All three of its callbacks are
 * empty, so scrolling, page selection and scroll-state changes have no effect here.
 */
package zalbero;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.fra.GroupFra;

public class GroupCollectionPageListener implements ViewPager.OnPageChangeListener {
    public final GroupFra fragment;

    public GroupCollectionPageListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
