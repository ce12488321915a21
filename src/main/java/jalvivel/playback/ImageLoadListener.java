/*
 * Adapts the image library's load callback to a single Consumer. A failed load delivers null and a
 * completed load delivers the bitmap, so the consumer can tell the outcomes apart only by null.
 */
package jalvivel.playback;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class ImageLoadListener implements ImageUtils.ImageLoadCallback {
    public final Consumer consumer;

    public ImageLoadListener(GiftAnimationHost host, Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onLoadFailed(String uri, View view, RefreshLayoutHelper failReason) {
        // The failure reason is dropped; only the null reaches the consumer.
        this.consumer.accept(null);
    }

    @Override
    public void onLoadComplete(String uri, View view, Bitmap loadedImage) {
        this.consumer.accept(loadedImage);
    }
}
