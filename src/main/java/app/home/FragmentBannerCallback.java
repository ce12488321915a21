/*
 * Handles a banner load for a FeedFragment. It clears the fragment's loading flag at once, then
 * checks on the main thread that the activity is alive. On code 1 with BannerData, it stores the
 * banner in HomePageDataMgr under a key built from the fragment's channel id, or removes that
 * entry when the list is empty. It then refreshes the fragment's adapter so the list redraws from
 * the stored banner.
 */
package app.home;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import app.homefeed.callbacks.Category;

import app.async.MainHandler;

import app.media2.ResultCallback;

public class FragmentBannerCallback implements ResultCallback {
    public final FeedFragment fragment;

    public FragmentBannerCallback(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        // Cleared before posting, so the flag resets even when the posted work is skipped.
        this.fragment.loading = false;
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (FragmentBannerCallback.this.fragment.isActivityAlive()) {
                    if (resultCode == 1 && result != null && (result instanceof BannerData)) {
                        BannerData data = (BannerData) result;
                        // An empty list removes the stored banner, so an old one is not shown
                        // again. The adapter is notified in both branches.
                        if (data.data == null || data.data.isEmpty()) {
                            HomePageDataMgr.Holder.instance.removeBanner(Category.buildPrefixKey(FragmentBannerCallback.this.fragment.channelId));
                        } else {
                            HomePageDataMgr.Holder.instance.putBanner(Category.buildPrefixKey(FragmentBannerCallback.this.fragment.channelId), data);
                        }
                        FragmentBannerCallback.this.fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
