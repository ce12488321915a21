/*
 * Reports a banner exposure when the home feed's banner reports a new offset. It reads the
 * home-page entries from the shared data manager singleton and takes the entry at the given
 * offset. If that entry's payload is banner data, it reports the banner item at the visible
 * position through BannerView.
 */
package app.feed.listeners;

import app.banner.BannerView;
import app.cache4.PageEntry;
import app.home.ui.HomeListFragment;
import callbacks.OffsetListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BannerExposureListener implements OffsetListener {
    public final HomeListFragment fragment;

    public BannerExposureListener(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeXor(byte[] data, byte[] key) {
        // A new literal array is built at each call site, so changing it in place never affects a
        // later call. k wraps to 0 at the key's end, so with a two-byte key, data bytes 0, 1, 2
        // and 3 use key bytes 0, 1, 0 and 1.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onOffsetChanged(int offset, int visiblePos) {
        // No exposure is reported while the fragment is not visible to the user.
        if (!fragment.visibleToUser) return;
        HomePageDataMgr dataMgr = HomePageDataMgr.SingletonHolder.INSTANCE;
        ArrayList<PageEntry> entries = dataMgr.getEntries(HomePageDataMgr.DataType.HOME_PAGE, decodeXor(new byte[]{81, -21}, new byte[]{98, -38}));
        // A null or empty list stops here. A non-empty list still needs offset to be a valid
        // index, or get throws IndexOutOfBoundsException.
        if (entries == null || entries.size() <= 0) {
            return;
        }
        PageEntry entry = entries.get(offset);
        // Entries whose payload is anything other than BannerData are ignored.
        if (entry != null && entry.payload != null && entry.payload instanceof BannerData) {
            BannerData banner = (BannerData) entry.payload;
            ArrayList<BannerItemData> items = banner.data;
            // visiblePos must index an existing non-null item. With three items, positions 0 to 2
            // are reported and position 3 is skipped.
            if (items != null && items.size() > visiblePos && banner.data.get(visiblePos) != null) {
                BannerView.reportBannerEvent(2, 1, banner.data.get(visiblePos).id, banner.data.get(visiblePos).url);
            }
        }
    }
}
