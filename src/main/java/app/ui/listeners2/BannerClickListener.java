/*
 * When the fragment is visible, looks up the home-page entry at the reported index and, if its
 * payload is BannerData holding an item at the reported offset, reports a banner event with that
 * item's id and url. The entry list comes from the shared HomePageDataMgr singleton under the
 * HOME_PAGE type, with a key built at call time by XORing a byte array against a repeating mask.
 * An empty list, a null entry, a non-banner payload, an offset past the end or a null item each
 * end the callback silently.
 */
package app.ui.listeners2;

import app.banner.BannerView;
import app.cache4.PageEntry;
import app.home2.HomeVideoFragment2;
import callbacks.OffsetListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** HomeVideoFragment2 的 Banner 上报监听器 */
public class BannerClickListener implements OffsetListener {

    public final HomeVideoFragment2 fragment;

    public BannerClickListener(HomeVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(int index, int offset) {
        HomeVideoFragment2 f = fragment;
        String tag = HomeVideoFragment2.TAG;
        // Reports only while the fragment is flagged user-visible, so offset changes on an
        // off-screen banner send nothing.
        if (!f.userVisible) return;

        String dataTag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.DataMgrHolder.instance;
        HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
        byte[] keyBytes = {-125};
        byte[] keyMask = {-70, -102};
        int length = keyBytes.length;
        int maskLength = keyMask.length;
        int byteIndex = 0;
        int maskIndex = 0;
        // XORs each key byte with the mask byte at the same position, resetting the mask index to
        // 0 once it passes the mask's end; the bytes are then read as UTF-8 to form the lookup
        // key.
        while (byteIndex < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[byteIndex] ^= keyMask[maskIndex];
            byteIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ArrayList<PageEntry> dataList = dataMgr.getItems(type, new String(keyBytes, charset));

        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        PageEntry item = dataList.get(index);
        if (item == null || item.payload == null || !(item.payload instanceof BannerData)) {
            return;
        }

        BannerData bannerData = (BannerData) item.payload;
        ArrayList<BannerItemData> bannerList = bannerData.data;
        // The offset must fit the banner list: size <= offset bails out, so with 3 items an offset
        // of 3 stops here.
        if (bannerList == null || bannerList.size() <= offset) {
            return;
        }

        BannerItemData subItem = bannerData.data.get(offset);
        if (subItem == null) {
            return;
        }

        // Banner 事件上报
        BannerView.reportBannerEvent(104, 1, bannerData.data.get(offset).id, bannerData.data.get(offset).url);
    }
}
