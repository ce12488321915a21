/*
 * Listens to page changes of ProfileTabFragment's ViewPager. Scroll state and scroll progress are
 * ignored, and a selection looks up the tab at the new position in the fragment's tab list.
 */
package app.share;

import androidx.viewpager.widget.ViewPager;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {

    public final ProfileTabFragment owner;

    public PageChangeHandler(ProfileTabFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes owner.tabs directly, so the list must hold one entry for each page.
        ProfileTabFragment.TabItem2 tab = owner.tabs.get(position);
        int type = tab.type;
    }
}
