/*
 * Handles the banner response for a SubSocialFragment and moves the work onto the fragment's
 * mainHandler. If the activity is still alive, it clears loading3. A result with code 1 and a
 * BannerData object then updates the shared HomePageDataMgr store: an empty or missing list removes
 * the entry, and a non-empty one stores it. The adapter is then refreshed.
 */
package com.beldetia.user.social.fragment;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import callback.RequestCallback;

import java.nio.charset.StandardCharsets;

public class SubSocialBannerCallback implements RequestCallback {
    public final SubSocialFragment fragment;

    @Override
    public void onResult(int code, Object obj) {
        // Posting keeps the loading3 change and the adapter refresh on the handler's thread, in
        // order with the fragment's other UI work.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.loading3 = false;
                // Any code other than 1 only clears loading3 and leaves the stored banner data as
                // it is.
                if (code == 1) {
                    if (obj != null && obj instanceof BannerData) {
                        BannerData bannerData = (BannerData) obj;
                        // A null or empty list removes the entry, so the adapter does not keep
                        // showing earlier banners.
                        if (bannerData.data == null || bannerData.data.isEmpty()) {
                            byte[] key = {-99, -6};
                            byte[] mask = {-86, -53};
                            for (int i = 0, k = 0; i < key.length; i++, k++) {
                                if (k >= mask.length) {
                                    k = 0;
                                }
                                key[i] ^= mask[k];
                            }
                            HomePageDataMgr.DataMgrHolder.INSTANCE.removeData(new String(key, StandardCharsets.UTF_8));
                        } else {
                            byte[] key = {-100, -20};
                            byte[] mask = {-85, -35};
                            for (int i = 0, k = 0; i < key.length; i++, k++) {
                                if (k >= mask.length) {
                                    k = 0;
                                }
                                key[i] ^= mask[k];
                            }
                            HomePageDataMgr.DataMgrHolder.INSTANCE.putData(new String(key, StandardCharsets.UTF_8), bannerData);
                        }
                        // Called only for a BannerData result, after the store has been changed.
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public SubSocialBannerCallback(SubSocialFragment fragment) {
        this.fragment = fragment;
    }
}
