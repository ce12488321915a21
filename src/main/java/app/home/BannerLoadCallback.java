/*
 * Receives the banner request result, clears the host's in-flight flag at once, then posts all
 * view work to host.mainHandler. On success with non-empty BannerData, it builds an auto-playing
 * BannerView and stores it in host.videoPlayer. The view replaces everything in topContainer, and
 * a listener reports a show event for each banner item as it appears. Other codes, other data
 * types and empty lists leave the container as it was.
 */
package app.home;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.banner.BannerView;
import app.media2.ResultCallback;

import com.galvatix.tasksystem.banner.BannerData;

import callbacks.OffsetListener;

public class BannerLoadCallback implements ResultCallback {

    public final HomePagerFragment host;

    public BannerLoadCallback(HomePagerFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // The flag is reset before posting, so a new request can start even if the activity is
        // gone and the runnable returns early.
        host.dataRequested = false;

        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result can arrive after the activity has gone, and building views then is
                // skipped.
                if(!host.isActivityAlive()) {
                    return;
                }

                if (code == 1) {
                    if (data != null && data instanceof BannerData) {
                        final BannerData banner = (BannerData) data;
                        if (banner.data != null && !banner.data.isEmpty()) {
                            host.videoPlayer = new BannerView(host.attachedActivity, null);
                            host.videoPlayer.setAutoPlaying(true);
                            host.videoPlayer.setBannerData(banner);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            host.videoPlayer.setLayoutParams(params);
                            // Views are cleared first so repeated loads replace the banner rather
                            // than stacking copies.
                            host.topContainer.removeAllViews();
                            host.topContainer.addView(host.videoPlayer);

                            // banner展示数据上报
                            host.videoPlayer.setBannerItemShowListener(new OffsetListener() {
                                @Override
                                public void onOffsetChanged(int show, int offset) {
                                    // The offset indexes banner.data. These checks skip the report
                                    // when the offset is past the list end or the item is null.
                                    if (banner.data != null && banner.data.size() > offset
                                            && banner.data.get(offset) != null) {
                                        BannerView.reportBannerEvent(3, 1, banner.data.get(offset).id, banner.data.get(offset).url);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
