/*
 * Reports an exposure event for the banner item shown at a given position in the home feed. On
 * each offset change it returns at once unless the host fragment is visible to the user. Otherwise
 * it fetches the home-page entries from the shared data manager and takes the entry at the outer
 * index. If that entry's payload is banner data, it reports the item at the inner index with that
 * item's id and url.
 */
package app.ui.listeners2;

import app.banner.BannerView;
import callbacks.OffsetListener;
import app.cache4.PageEntry;
import app.home2.MainVideoFragment;
import app.navigation2.EntryListBuilder;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class BannerExposureListener implements OffsetListener {

    public final MainVideoFragment host;

    public BannerExposureListener(MainVideoFragment host) {
        this.host = host;
    }

    @Override
    public void onOffsetChanged(int outer, int inner) {
        HomeTabBaseFragment fra = host;
        String tag = MainVideoFragment.logTag3;
        // While the fragment is hidden, offset changes produce no events.
        if (!fra.userVisible) {
            return;
        }
        HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.INSTANCE;
        HomePageDataMgr.DataType homePage = HomePageDataMgr.DataType.HOME_PAGE;
        // The entry-list key is rebuilt by XOR-ing each byte with a two-byte mask that repeats,
        // the mask index wrapping to 0 past its end.
        byte[] bk = {20};
        byte[] mask = {37, -58};
        for (int i = 0, j = 0; i < bk.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bk[i] ^= mask[j];
        }
        List<PageEntry> pages = mgr.getEntries(homePage,
                new String(bk, StandardCharsets.UTF_8),
                EntryListBuilder.class);
        // Outer must be a valid index into the entries: with 3 entries, outer 0 to 2 continues and
        // outer 3 returns without reporting.
        if (pages != null && pages.size() > 0 && pages.size() > outer) {
            PageEntry page = pages.get(outer);
            if (page != null) {
                Object d = page.payload;
                if (d != null && d instanceof BannerData) {
                    BannerData banner = (BannerData) d;
                    // Inner is checked the same way against the banner's item list, and a null
                    // item at that slot is skipped.
                    if (banner.data != null && banner.data.size() > inner) {
                        if (banner.data.get(inner) != null) {
                            // The event code depends on the entry's position: the first entry
                            // (outer 0) reports 100 and any later entry reports 101, both with 1
                            // as the second argument.
                            if (outer == 0) {
                                BannerView.reportBannerEvent(100, 1, banner.data.get(inner).id,
                                        banner.data.get(inner).url);
                            } else {
                                BannerView.reportBannerEvent(101, 1, banner.data.get(inner).id,
                                        banner.data.get(inner).url);
                            }
                        }
                    }
                }
            }
        }
    }
}
