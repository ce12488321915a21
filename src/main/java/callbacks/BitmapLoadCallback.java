/*
 * Receives the result of an image load and puts the loaded bitmap into the given RetryImageView; a
 * failed load leaves the view unchanged. The banner passed to the constructor is not stored.
 */
package callbacks;

import android.graphics.Bitmap;
import android.view.View;

import app.banner.BannerView;
import app.ads.query.RefreshLayoutHelper;
import app.widget.RetryImageView;

import com.beldetia.live.utils.classload.ImageUtils;

public class BitmapLoadCallback implements ImageUtils.ImageLoadListener {
    public final RetryImageView imageView;

    public BitmapLoadCallback(BannerView banner, RetryImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingFailed(String url, View view, RefreshLayoutHelper failReason) {

    }
}
