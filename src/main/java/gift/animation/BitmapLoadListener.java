/*
 * Image-load callback that stores a successfully loaded bitmap on its GiftBadgeElement as
 * cachedBitmap. A failed load changes nothing, so cachedBitmap keeps whatever it held before.
 */
package gift.animation;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;

import app.ads.query.RefreshLayoutHelper;

public class BitmapLoadListener implements ImageLoadListener {

    public final GiftBadgeElement player;

    public BitmapLoadListener(GiftBadgeElement player) {
        this.player = player;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        player.cachedBitmap = loadedImage;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    }
}
