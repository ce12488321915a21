/*
 * Reports a banner exposure when the carousel moves to another slot. It reads the cached home page
 * entries under a key rebuilt from bytes and picks the entry at dataOffset. If that entry carries
 * BannerData with a usable image at imgOffset, it reports that image's id and url with event type
 * 4.
 */
package app.home.listener;

import app.banner.BannerView;
import app.cache4.PageEntry;
import callbacks.OffsetListener;

import app.lanvalin.TalentVideoActivity;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TalentBannerExposureListener implements OffsetListener {

    public final TalentVideoActivity page;

    public TalentBannerExposureListener(TalentVideoActivity activity) {
        this.page = activity;
    }

    @Override
    public void onOffsetChanged(int dataOffset, int imgOffset) {
        // XOR-decode the obfuscated cache key
        byte[] keyBytes = {9, 105};
        byte[] xorKey = {59, 94};
        // The key is rebuilt on every callback: both arrays are two bytes, so each byte is XOR-ed
        // with the key byte at the same index.
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= xorKey.length) {
                k = 0;
            }
            keyBytes[i] ^= xorKey[k];
        }
        ArrayList<PageEntry> discoveryCache = HomePageDataMgr.DataMgrHolder.instance.getDataList(
                HomePageDataMgr.DataType.HOME_PAGE,
                new String(keyBytes, StandardCharsets.UTF_8)
        );

        // dataOffset must be a valid index into the cached list; only a null or empty list returns
        // early.
        if (discoveryCache != null && discoveryCache.size() > 0) {
            PageEntry cacheData = discoveryCache.get(dataOffset);

            // Entries whose payload is anything other than BannerData are ignored, so non-banner
            // rows in the cache report nothing.
            if (cacheData != null && cacheData.payload != null && cacheData.payload instanceof BannerData) {
                BannerData bannerData = (BannerData) cacheData.payload;
                // Returns without reporting when the banner has no image list, too few images to
                // reach imgOffset, or a null image there; for example, 3 images with imgOffset 3
                // returns.
                if (bannerData.data == null || bannerData.data.size() <= imgOffset || bannerData.data.get(imgOffset) == null) {
                    return;
                }

                BannerView.reportBannerEvent(
                        4,
                        1,
                        bannerData.data.get(imgOffset).id,
                        bannerData.data.get(imgOffset).url
                );
            }
        }
    }
}
