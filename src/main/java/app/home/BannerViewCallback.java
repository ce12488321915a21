/*
 * Handles the result of a banner load for HomeFeedFragment. It clears the fragment's loading flag
 * at once, then does the view work on the fragment's main handler. There, for a successful
 * non-empty BannerData, it builds an auto-playing BannerView and makes it the only child of the
 * banner container. Each time the banner shows an item, it reports an event with that item's id
 * and url.
 */
package app.home;

import android.widget.FrameLayout;

import app.banner.BannerView;

import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import app.media2.ResultCallback;

import callbacks.OffsetListener;

public class BannerViewCallback implements ResultCallback {
    public final HomeFeedFragment owner;

    public BannerViewCallback(HomeFeedFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        // Cleared on the calling thread before posting, so a new load can be requested even when
        // the posted work later returns early.
        this.owner.loadRequested = false;
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted work can run after the fragment's activity is gone, and building a
                // BannerView then would use a dead activity.
                if (!BannerViewCallback.this.owner.isActivityAlive()) {
                    return;
                }
                // Only result code 1 with a BannerData builds a banner. Any other code or type
                // leaves the container as it was.
                if (resultCode == 1 && result != null && (result instanceof BannerData)) {
                    final BannerData data = (BannerData) result;
                    // An empty list returns before the container is touched, so a banner already
                    // shown stays in place.
                    if (data.data == null || data.data.isEmpty()) {
                        return;
                    }
                    BannerViewCallback.this.owner.bannerView = new BannerView(BannerViewCallback.this.owner.attachedActivity, null);
                    BannerViewCallback.this.owner.bannerView.setAutoPlaying(true);
                    BannerViewCallback.this.owner.bannerView.setBannerData(data);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    BannerViewCallback.this.owner.bannerView.setLayoutParams(params);
                    // Clearing first makes a repeated result replace the old banner instead of
                    // stacking a second one.
                    BannerViewCallback.this.owner.bannerContainer.removeAllViews();
                    BannerViewCallback.this.owner.bannerContainer.addView(BannerViewCallback.this.owner.bannerView);
                    BannerViewCallback.this.owner.bannerView.setBannerItemShowListener(new OffsetListener() {
                        @Override
                        public void onOffsetChanged(int offset, int realPosition) {
                            // realPosition is checked against the same final list that was set on
                            // the view, so an index past its end or a null item reports nothing.
                            if (data.data != null && data.data.size() > realPosition && data.data.get(realPosition) != null) {
                                BannerView.reportBannerEvent(3, 1, ((BannerItemData) data.data.get(realPosition)).id, ((BannerItemData) data.data.get(realPosition)).url);
                            }
                        }
                    });
                }
            }
        });
    }
}
