/*
 * Receives a banner load result and applies it to a HomeListFragment's shared home-page data on
 * the page's handler. onResult clears the page's dataLoaded flag at once on the calling thread and
 * then posts the real work. The posted step does nothing if the activity is gone. Otherwise it
 * stores or removes the banner entry in the HomePageDataMgr singleton, depending on whether the
 * banner has items, and then refreshes the page's adapter.
 */
package app.home.ui;

import app.media2.ResultCallback;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;

/**
 * Banner加载回调
 */

public class BannerLoadCallback implements ResultCallback {
    public final HomeListFragment page;

    public BannerLoadCallback(HomeListFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(final int status, final Object result) {
        // Cleared before posting, so the flag is false even when the posted step later returns
        // early.
        page.dataLoaded = false;
        page.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!page.isActivityAlive()) {
                    return;
                }
                // Banner返回了
                if (status == 1 && result != null && result instanceof BannerData) {
                    BannerData banner = (BannerData) result;
                    // A null or empty item list removes the stored entry rather than storing an
                    // empty banner.
                    if (banner.data != null && !banner.data.isEmpty()) {
                        String targetKey = HomePageDataMgr.TAG;
                        HomePageDataMgr.Holder.INSTANCE.putData(xorDecode(new byte[]{-77, -51}, new byte[]{-128, -4}), banner);
                    } else {
                        String targetKey = HomePageDataMgr.TAG;
                        HomePageDataMgr.Holder.INSTANCE.removeData(xorDecode(new byte[]{5, 105}, new byte[]{54, 88}));
                    }
                    // Runs after either branch, but only when status is 1 and the result is a
                    // BannerData.
                    page.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(final byte[] data, final byte[] key) {
        // Overwrites data in place and wraps the key index, so 3 data bytes with a 2-byte key pair
        // with key bytes 0, 1, 0.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
