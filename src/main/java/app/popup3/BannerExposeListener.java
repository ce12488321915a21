/*
 * Reports a banner exposure when the carousel moves to a new offset, sending the id and url of the
 * banner at the target index.
 */
package app.popup3;

import app.banner.BannerView;

import com.galvatix.tasksystem.banner.BannerData;

import callbacks.OffsetListener;

/**
 * 横幅曝光监听（用于轮播曝光事件上报）
 */
public class BannerExposeListener implements OffsetListener {

    public final BannerData data;

    public BannerExposeListener(app.follow3.BannerView bannerContainer, BannerData bannerData) {
        this.data = bannerData;
    }

    @Override
    public void onOffsetChanged(int from, int to) {
        // Missing data, an index past the end, or a null entry skips the report.
        if (data.data == null || (data.data.size() <= to) || (data.data.get(to) == null)) {
            return;
        }
        // Event 201 with action 1; the click reporter uses 2.
        BannerView.reportBannerEvent(201, 1, data.data.get(to).id, data.data.get(to).url);
    }
}
