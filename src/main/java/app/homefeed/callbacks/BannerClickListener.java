/*
 * Reports an event for a banner item when the banner offset changes. It looks up the cached
 * home-page entries for the owning fragment's channel and takes the entry at bannerIndex. If that
 * entry carries BannerData, it reports the item at itemIndex with its id and url.
 */
package app.homefeed.callbacks;

import app.banner.BannerView;
import app.cache4.PageEntry;
import app.home.FeedFragment;
import callbacks.OffsetListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.util.ArrayList;

public class BannerClickListener implements OffsetListener {
    public final FeedFragment owner;

    public BannerClickListener(final FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOffsetChanged(final int bannerIndex, final int itemIndex) {
        // Nothing is reported while the fragment is not visible to the user.
        if (!owner.visibleToUser) {
            return;
        }
        ArrayList<PageEntry> entries = HomePageDataMgr.HomePageCacheHolder.instance.getPageData(HomePageDataMgr.DataType.HOME_PAGE, Category.buildPrefixKey(owner.channelId));
        if (entries != null && entries.size() > 0) {
            PageEntry entry = entries.get(bannerIndex);
            if (entry != null && entry.payload != null && (entry.payload instanceof BannerData)) {
                BannerData bannerData = (BannerData) entry.payload;
                // The size check keeps itemIndex inside the banner's item list, and null items are
                // skipped, so only a real item reaches the report call.
                if (bannerData.data != null && bannerData.data.size() > itemIndex && bannerData.data.get(itemIndex) != null) {
                    BannerView.reportBannerEvent(3, 1, bannerData.data.get(itemIndex).id, bannerData.data.get(itemIndex).url);
                }
            }
        }
    }
}
