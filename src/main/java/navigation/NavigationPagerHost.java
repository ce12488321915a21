/*
 * Contract for a navigation bar tied to a ViewPager that shows, hides, refreshes and scrolls its
 * tabs, marks the current tab and reports clicks to an OnTopNavigationClickListener.
 */
package navigation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface NavigationPagerHost {
    void showPagerNavigation();

    void hidePagerNavigation();

    void setViewPager(ViewPager vp);

    void refreshPagerTabs();

    void setOnNavigationClickListener(OnTopNavigationClickListener listener);

    void scrollPagerToTab(int src, int dst, boolean isSmoothScroll);

    void resetPagerNavigation();

    View getPagerTabView(int index);

    void setCurrentIndicatorTab(int tab);
}
