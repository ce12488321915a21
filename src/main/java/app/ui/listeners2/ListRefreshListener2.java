/*
 * One listener class covers three roles over a single untyped target: swipe refresh, banner clicks
 * and feed item selection. Each callback casts target to the type its role needs, so an instance
 * only works for the callbacks that match the object it was built with. Any other callback throws
 * ClassCastException.
 */
package app.ui.listeners2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner.BannerView;
import app.feed2.FeedFragment;
import app.feed2.TabbedDetailActivity;
import app.home2.ProfileNavigator;
import app.home2.HomeVideoFragment;

import com.galvatix.tasksystem.banner.BannerItemData;

import java.util.List;

public final class ListRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener,
        BannerView.BannerClickListener, FeedFragment.ItemSelectListener {
    public final Object target;

    public ListRefreshListener2(Object target) {
        this.target = target;
    }

    @Override
    public void onRefresh() {
        HomeVideoFragment fragment = (HomeVideoFragment) target;
        fragment.refreshLayout();
    }

    @Override
    public void onBannerClicked(int i) {
        final List<BannerItemData> data = (List<BannerItemData>)target;
        // A null list and negative or out-of-range indexes are ignored. A valid click is reported
        // with event codes 8 and 2 plus the item's id and url.
        if (data != null && i >= 0 && i < data.size()) {
            final BannerItemData bannerItemData = data.get(i);
            BannerView.reportBannerEvent(8, 2, bannerItemData.id, bannerItemData.url);
        }
    }

    @Override
    public void onBannerItemClicked(Object item) {
    }

    @Override
    public void onSelected(String s, String s1, String s2, boolean z) {
        final TabbedDetailActivity.MyPagerAdapter pagerAdapter = (TabbedDetailActivity.MyPagerAdapter)target;
        final TabbedDetailActivity activity = pagerAdapter.activity;
        // Only the first string reaches the navigator, and the other three arguments are ignored.
        ProfileNavigator.openProfile(activity, s);
    }
}
