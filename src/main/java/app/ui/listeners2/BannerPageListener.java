/*
 * Reports banner impressions as banner pages change, but only while the fragment is visible to the
 * user. It looks up the fragment's home-page list in HomePageDataMgr and takes the entry at pos.
 * If that entry holds BannerData, it reports the banner item at offset. The event code tells the
 * top row apart from later rows.
 */
package app.ui.listeners2;

import java.util.ArrayList;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import app.banner.BannerView;
import app.cache4.PageEntry;
import app.home2.HomeVideoFragment;
import callbacks.OffsetListener;

public class BannerPageListener implements OffsetListener {
    public final HomeVideoFragment fragment;

    public BannerPageListener(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(int pos, int offset) {
        if (!fragment.userVisible) {
            return;
        }
        final ArrayList<PageEntry> itemList = HomePageDataMgr.Holder.INSTANCE.getList(
                HomePageDataMgr.DataType.HOME_PAGE, fragment.mKey);
        if (itemList != null) {
            // An empty list, or a pos at or past its end, produces no report.
            if (itemList.size() <= 0 || itemList.size() <= pos) {
                return;
            }
            final PageEntry pageEntry = itemList.get(pos);
            if (pageEntry != null && pageEntry.payload != null) {
                if (pageEntry.payload instanceof BannerData) {
                    final BannerData bannerData = (BannerData) pageEntry.payload;

                    // The offset indexes the banner's own item list. An offset past its end, or a
                    // null item, is ignored.
                    if (bannerData.data != null && bannerData.data.size() > offset &&
                            bannerData.data.get(offset) != null) {
                        // A pos of 0 is reported as event 100 and any later row as 101, both with
                        // action 1.
                        if (pos == 0) {
                            BannerView.reportBannerEvent(100,
                                    1, bannerData.data.get(offset).id, bannerData.data.get(offset).url);
                        } else {
                            BannerView.reportBannerEvent(101,
                                    1, bannerData.data.get(offset).id, bannerData.data.get(offset).url);
                        }
                    }
                }
            }
        }
    }
}
