/*
 * Handles the banner request's result, accepting only code 1 and doing the rest on the
 * BannerView's main-thread handler. A BannerData with at least one entry gets exposure and click
 * listeners and is then set on the banner. Any other result leaves the banner untouched.
 */
package app.follow3;

import com.galvatix.tasksystem.banner.BannerData;

import app.media2.ResultCallback;
import app.popup3.BannerClickReporter;
import app.popup3.BannerExposeListener;

public class BannerDataCallback implements ResultCallback {
    public final BannerView banner;

    public BannerDataCallback(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onResult(int code, final Object data) {
        if (code != 1) {
            return;
        }
        banner.handler.post(new Runnable() {
            @Override
            public void run() {
                // instanceof is already false for null, so this one test also rejects any other
                // result type.
                if (data == null || !(data instanceof BannerData)) {
                    return;
                }

                final BannerData bannerData = (BannerData) data;
                if (bannerData.data == null || bannerData.data.isEmpty()) {
                    return;
                }

                // Both listeners receive the host view and the same BannerData that is then set on
                // the banner.
                banner.banner.setBannerItemShowListener(new BannerExposeListener(banner,bannerData));
                banner.banner.setBannerClickListener(new BannerClickReporter(banner,bannerData));
                banner.banner.setBannerData(bannerData);
            }
        });
    }
}
