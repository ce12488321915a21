/*
 * Result callback for a banner video holder. On code 1 it casts the data to
 * FrescoImageView.ImageSpec, and that cast throws if the data is another type; it ignores every
 * other code.
 */
package app.banner7;

import app.media2.ResultCallback;
import app.widget.FrescoImageView;

import com.beldetia.widget.banner.video.BannerVideoHolder;

public class BannerVideoCallback implements ResultCallback {

    public final BannerVideoHolder holder;

    public BannerVideoCallback(BannerVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            FrescoImageView.ImageSpec info = (FrescoImageView.ImageSpec) data;
        }
    }
}
