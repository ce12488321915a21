package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserTabFragment;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final AnchorSubscriptionUserTabFragment fragment;

    public TabPageChangeListener(AnchorSubscriptionUserTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabsInfo.selectedIndex = position;
        // The first tab offers the rules, the others the record list.
        fragment.leftTabView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        fragment.rightTabView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
