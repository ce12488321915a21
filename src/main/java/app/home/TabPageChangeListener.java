/*
 * Reacts only to page selection; the scroll callbacks are empty. On selection it asks the adapter
 * for the fragment at the pager's current item. FeedFragment2 hides the countdown container,
 * HomeStaggeredFragment reloads the countdown through the host, and any other tab leaves it as it
 * is.
 */
package app.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.fra.HomeTabChildBaseFragment;

// 类：TabPageChangeListener
// 用途：实现了ViewPager的OnPageChangeListener接口，当ViewPager页面发生变化时，会调用这个类中的回调方法。
//主要作用是处理ViewPager的页面变化事件，根据不同的情况隐藏倒计时容器或重新加载倒计时
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final HomePagerFragment host;

    public TabPageChangeListener(HomePagerFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 根据tab来决定是否显示倒计时
        if (host.pagerAdapter != null && host.countdownContainer != null) {
            // The null checks skip this until both the adapter and the countdown container exist.
            HomeTabChildBaseFragment childFragment = host.pagerAdapter.getFragmentAt(host.pager.getCurrentItem());
            if (childFragment instanceof FeedFragment2) {
                host.countdownContainer.setVisibility(View.GONE);
            }
            else if(childFragment instanceof HomeStaggeredFragment) {
                host.loadCountdown();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
