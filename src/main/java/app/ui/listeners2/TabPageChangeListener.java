/*
 * Page-change listener for the follow list activity's ViewPager; scroll offsets, page selections
 * and scroll-state changes all reach empty methods, so it has no effect on paging.
 */
package app.ui.listeners2;

import androidx.viewpager.widget.ViewPager;

import app.home2.FollowListActivity;

/**
 * 页面滑动监听
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final FollowListActivity host;

    public TabPageChangeListener(FollowListActivity host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
