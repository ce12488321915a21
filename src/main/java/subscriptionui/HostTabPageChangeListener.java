package subscriptionui;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostTabFragment;

public class HostTabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final AnchorSubscriptionHostTabFragment fragment;

    public HostTabPageChangeListener(AnchorSubscriptionHostTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabsInfo.selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
