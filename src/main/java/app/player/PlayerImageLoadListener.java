/*
 * Handles the result of an image load for a PlayerFloatingView, showing the picture in its title
 * view. On failure the title view is hidden; on success the bitmap is transformed with
 * LMBitmapHelper, kept on the floating view as cover and shown. Only fields of the view passed to
 * the constructor are changed.
 */
package app.player;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.beldetia.live.view.floating.PlayerFloatingView;

import app.ads.query.RefreshLayoutHelper;

public class PlayerImageLoadListener implements ImageLoadListener {
    public final PlayerFloatingView view;

    public PlayerImageLoadListener(PlayerFloatingView floatingView) {
        this.view = floatingView;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // this.view is the floating view; the view parameter, the loader's target, is not used.
        this.view.titleView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or recycled source is skipped, leaving the title view's visibility as it was.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            PlayerFloatingView playerFloatingView = this.view;
            playerFloatingView.cover = LMBitmapHelper.transformBitmap(loadedImage, 5);
            // The transformed result is checked on its own, and only a live bitmap is shown and
            // made visible.
            if (this.view.cover != null && !this.view.cover.isRecycled()) {
                this.view.titleView.setImageBitmap(this.view.cover);
                this.view.titleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
