/*
 * Handles the result of a banner fetch for HomeVideoFragment2. It clears the fragment's
 * request-in-progress flag at once, then moves the rest of the work onto the fragment's
 * main-thread handler. There, if the host is still alive and the code is 1 with a BannerData
 * payload, it removes the banner entry from the shared HomePageDataMgr when the list is null or
 * empty. Otherwise it stores the payload under a decoded key. In both cases it then refreshes the
 * fragment's adapter.
 */
package app.home2;

import app.media2.ResultCallback;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BannerCallback implements ResultCallback {
    public final HomeVideoFragment2 host;

    public BannerCallback(HomeVideoFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        HomeVideoFragment2 fragment = this.host;
        // Cleared on the calling thread before posting, so a new request can start even if the
        // posted work is later skipped because the host is gone.
        fragment.isRequesting = false;
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted work may run after the screen has closed, and touching the adapter
                // then would act on a dead UI.
                if (!BannerCallback.this.host.isActivityAlive()) {
                    return;
                }
                // Any code other than 1, or a payload that is not BannerData, leaves both the
                // shared data and the adapter untouched.
                if (code == 1) {
                    Object obj = result;
                    if (obj != null && (obj instanceof BannerData)) {
                        BannerData bannerData = (BannerData) obj;
                        ArrayList<BannerItemData> arrayList = bannerData.data;
                        if (arrayList == null || arrayList.isEmpty()) {
                            String key = HomePageDataMgr.key;
                            HomePageDataMgr instance = HomePageDataMgr.DataMgrHolder.instance;
                            // XOR-decode the obfuscated string
                            byte[] encoded = {38};
                            byte[] mask = {31, 85};
                            // Each data byte is XORed with the mask byte at the same position, and
                            // the mask index wraps to 0 once it passes the mask's end, so a
                            // two-byte mask alternates over the data.
                            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                                if (j >= mask.length) {
                                    j = 0;
                                }
                                encoded[i] ^= mask[j];
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            instance.removeData(new String(encoded, charset));
                        } else {
                            String key = HomePageDataMgr.key;
                            HomePageDataMgr instance = HomePageDataMgr.DataMgrHolder.instance;
                            // XOR-decode the obfuscated string
                            byte[] encoded = {9};
                            byte[] mask = {48, -63};
                            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                                if (j >= mask.length) {
                                    j = 0;
                                }
                                encoded[i] ^= mask[j];
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            instance.putData(new String(encoded, charset), bannerData);
                        }
                        // Runs after either branch, so an empty result also redraws the list
                        // without the banner.
                        BannerCallback.this.host.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
