package listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.discover.viewholder.AvartAdapter;
import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;
import widget.FrescoImageView;

/**
 * Shows the fourth avatar of an AvartAdapter grid blurred by the given radius, under the badge
 * that covers it; a failed load leaves the view as it was.
 */
public class AvatarLoadCallback implements ImageUtils.ImageLoadListener {
    public final AvartAdapter adapter;
    public final int radius;
    public final FrescoImageView imageView;

    public AvatarLoadCallback(AvartAdapter adapter, int radius, FrescoImageView imageView) {
        this.adapter = adapter;
        this.radius = radius;
        this.imageView = imageView;
    }

    @Override
    public void onLoadFailed(String url, View view, RefreshLayoutHelper reason) {
    }

    @Override
    public void onLoadComplete(String url, View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final Bitmap blurred = LMBitmapHelper.blur(bitmap, radius);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(blurred);
            }
        });
    }
}
