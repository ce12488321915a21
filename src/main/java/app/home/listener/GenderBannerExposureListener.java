/*
 * Reports a banner exposure when the carousel moves. It reads the home page cache stored under the
 * page's channel id and takes the entry at dataOffset. When that entry holds BannerData with a
 * non-null image at imgOffset, it reports that image's id and url.
 */
package app.home.listener;

import app.banner.BannerView;
import app.cache4.PageEntry;
import callbacks.OffsetListener;

import app.lanvalin.GenderVideoActivity;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.util.ArrayList;

public class GenderBannerExposureListener implements OffsetListener {

    public final GenderVideoActivity page;

    public GenderBannerExposureListener(GenderVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onOffsetChanged(int dataOffset, int imgOffset) {
        // The cache key is the channel id as a decimal string, so channel 25 reads the list stored
        // under "25".
        ArrayList<PageEntry> discoveryCache = HomePageDataMgr.DataMgrHolder.instance.getDataList(
                HomePageDataMgr.DataType.HOME_PAGE,
                page.channelId + ""
        );

        if (discoveryCache != null && discoveryCache.size() > 0) {
            // dataOffset must index inside the list; only null and empty lists return early.
            PageEntry cacheData = discoveryCache.get(dataOffset);

            if (cacheData != null && cacheData.payload != null && cacheData.payload instanceof BannerData) {
                BannerData bannerData = (BannerData) cacheData.payload;
                // Returns when the images are missing, too few to reach imgOffset, or null at that
                // slot.
                if (bannerData.data == null || bannerData.data.size() <= imgOffset || bannerData.data.get(imgOffset) == null) {
                    return;
                }

                // Event type 5 for channel 25 and 6 for every other channel, matching the channel
                // type chosen in GenderItemTrackListener.
                if (page.channelId == 25) {
                    BannerView.reportBannerEvent(
                            5,
                            1,
                            bannerData.data.get(imgOffset).id,
                            bannerData.data.get(imgOffset).url
                    );
                } else {
                    BannerView.reportBannerEvent(
                            6,
                            1,
                            bannerData.data.get(imgOffset).id,
                            bannerData.data.get(imgOffset).url
                    );
                }
            }
        }
    }
}
