/*
 * Page-change listener for a ViewPager in GroupCollectionFragment. All three of its callbacks are
 * empty, so scrolling, page selection and scroll-state changes have no effect here.
 */
package zalbero;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.fra.GroupCollectionFragment;

public class GroupCollectionPageListener implements ViewPager.OnPageChangeListener {
    public final GroupCollectionFragment fragment;

    public GroupCollectionPageListener(GroupCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
