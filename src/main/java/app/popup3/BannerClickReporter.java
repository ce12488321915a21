/*
 * Reports banner clicks by index with event 201 and action 2, passing the clicked banner's id and
 * url. Item-object clicks report nothing.
 */
package app.popup3;

import app.banner.BannerView;

import com.galvatix.tasksystem.banner.BannerData;

/**
 * 横幅点击监听（用于轮播点击事件上报）
 */
public class BannerClickReporter implements BannerView.BannerClickListener {

    public final BannerData data;

    public BannerClickReporter(app.follow3.BannerView bannerContainer, BannerData bannerData) {
        this.data = bannerData;
    }

    @Override
    public void onBannerItemClicked(Object item) {
    }

    @Override
    public void onBannerClicked(int index) {
        // The same bounds and null guard as the exposure listener, so an out-of-range index is
        // ignored.
        if (data.data == null || (data.data.size() <= index) || (data.data.get(index) == null)) {
            return;
        }
        BannerView.reportBannerEvent(201, 2, data.data.get(index).id, data.data.get(index).url);
    }
}
