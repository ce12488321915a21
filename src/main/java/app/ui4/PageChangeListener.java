/*
 * Reacts to ViewPager page selection on a HomeActivity. Selecting page 0 restores the background
 * alpha from the activity's pageIndex field, while any other page sets the alpha to 0. The tab
 * colours are updated for the selected page every time, and scroll callbacks are ignored.
 */
package app.ui4;

import androidx.viewpager.widget.ViewPager;

import app.follow.HomeActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final HomeActivity pager;

    public PageChangeListener(HomeActivity homeActivity) {
        this.pager = homeActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // For example, selecting page 2 gives alpha 0, and returning to page 0 reapplies
        // pageIndex.
        if (i == 0) {
            this.pager.setBackgroundAlpha(this.pager.pageIndex);
        } else {
            this.pager.setBackgroundAlpha(0);
        }
        this.pager.updateTabColors(i);
    }
}
