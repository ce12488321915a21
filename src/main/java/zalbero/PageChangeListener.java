package zalbero;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.fra.GroupFra;

/**
 * Shows GroupFra's floating button only on the page it belongs to when the pager moves.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final GroupFra fragment;

    public PageChangeListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateAddButton();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
