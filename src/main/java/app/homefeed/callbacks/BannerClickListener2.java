/*
 * Reports a banner event for the item at the position passed to onOffsetChanged, using the banner
 * data captured at construction; the dy value is not used.
 */
package app.homefeed.callbacks;

import app.banner.BannerView;
import app.home.HomeStaggeredFragment;

import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.util.ArrayList;

import callbacks.OffsetListener;

public class BannerClickListener2 implements OffsetListener {

    public final HomeStaggeredFragment owner;
    public final BannerData banner;

    public BannerClickListener2(HomeStaggeredFragment owner, BannerData banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onOffsetChanged(int dy, int position) {
        BannerData bannerData = this.banner;
        ArrayList<BannerItemData> items = bannerData.data;
        if (items == null || items.size() <= position) {
            return;
        }
        // A null item list, a position at or past its size and a null entry all return without
        // reporting, so id and url are only read from a real item.
        if (bannerData.data.get(position) == null) {
            return;
        }
        // The event codes 111 and 1 are fixed here; only the item's id and url change between
        // reports.
        BannerView.reportBannerEvent(111, 1, bannerData.data.get(position).id, bannerData.data.get(position).url);
    }
}
