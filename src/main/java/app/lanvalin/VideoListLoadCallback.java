/*
 * Receives the banner result requested by GenderVideoActivity.refresh and stores it in
 * HomePageDataMgr under the activity's channel id as a decimal string. The activity's loadingMore
 * flag is cleared on the calling thread, then the store update and the adapter redraw are posted
 * to the activity's mainHandler.
 */
package app.lanvalin;

import app.media2.ResultCallback;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

public class VideoListLoadCallback implements ResultCallback {
    public final GenderVideoActivity activity;

    public VideoListLoadCallback(GenderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object result) {
        // Cleared before posting, so refresh can request again even when the activity is finishing
        // and the update below is skipped.
        this.activity.loadingMore = false;
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a live activity with status 1 and a BannerData result changes the store.
                if (!VideoListLoadCallback.this.activity.isFinishing() &&
                        !VideoListLoadCallback.this.activity.isDestroyed() &&
                        status == 1 && result != null && result instanceof BannerData) {

                    BannerData bannerData = (BannerData) result;
                    // A null or empty banner list removes the channel's entry instead of storing
                    // it; for channel 25 the key is "25".
                    if (bannerData.data != null && !bannerData.data.isEmpty()) {
                        String pageKey = HomePageDataMgr.TAG;
                        HomePageDataMgr.Holder.INSTANCE.putData(
                                String.valueOf(VideoListLoadCallback.this.activity.channelId),
                                bannerData
                        );
                    } else {
                        String pageKey = HomePageDataMgr.TAG;
                        HomePageDataMgr.Holder.INSTANCE.removeData(
                                String.valueOf(VideoListLoadCallback.this.activity.channelId)
                        );
                    }

                    VideoListLoadCallback.this.activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
