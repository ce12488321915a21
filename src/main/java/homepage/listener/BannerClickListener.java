/*
 * Reports a banner event when the carousel on the visible home tab moves, finding the shown banner
 * item in the home-page data cached under the fragment's tab id and stopping silently at any
 * missing link.
 */
package homepage.listener;

import app.banner.BannerView;
import app.cache4.PageEntry;

import com.beldetia.homepage.fragment.VideoGirlFragment;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.util.ArrayList;

import callbacks.OffsetListener;

public class BannerClickListener implements OffsetListener {

    public final VideoGirlFragment fragment;
    public BannerClickListener(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(int bpos, int npos) {
        // Hidden tabs report nothing, so only the tab the user is looking at records events.
        if (!fragment.userVisible) {
            return;
        }
        // The tab id as a string is the key the data manager files this tab's list under.
        String key = "" + fragment.tabId;

        ArrayList<PageEntry> arrayList = HomePageDataMgr.InstanceHolder.instance.getDataList(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (arrayList != null && arrayList.size() > 0) {
            // bpos picks the page entry in the tab's list, and npos picks the item inside that
            // entry's banner data.
            PageEntry pageEntry = arrayList.get(bpos);
            if (pageEntry != null) {
                Object pay = pageEntry.payload;
                if (pay != null && pay instanceof BannerData) {
                    BannerData bannerData = (BannerData) pay;
                    if (bannerData.data != null) {
                        // An item is reported only when npos is in range, e.g. with 3 items npos 3
                        // is skipped.
                        if (bannerData.data.size() > npos && bannerData.data.get(npos) != null) {
                            BannerView.reportBannerEvent(6, 1, bannerData.data.get(npos).id, bannerData.data.get(npos).url);
                        }
                    }
                }
            }
        }
    }

}
