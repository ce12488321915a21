/*
 * Handles the result of an image load for an AnchorFloatingView, showing the picture in its mute
 * view. On failure the mute view is hidden; on success the bitmap is transformed with
 * LMBitmapHelper, kept on the floating view as coverBitmap and shown. Only fields of the view
 * passed to the constructor are changed.
 */
package app.player;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener;
import com.beldetia.live.view.floating.AnchorFloatingView;

import app.ads.query.RefreshLayoutHelper;

public class AnchorImageLoadListener implements ImageLoadListener {
    public final AnchorFloatingView view;

    public AnchorImageLoadListener(AnchorFloatingView floatingView) {
        this.view = floatingView;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // The parameter named view shadows the field, so this.view is needed to reach the floating
        // view rather than the view the loader targeted.
        this.view.muteView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or recycled source is skipped, leaving the mute view's visibility as it was.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            AnchorFloatingView anchorFloatingView = this.view;
            anchorFloatingView.coverBitmap = LMBitmapHelper.transformBitmap(loadedImage, 5);
            // The transformed result is checked on its own, and only a live bitmap is shown and
            // made visible.
            if (this.view.coverBitmap != null && !this.view.coverBitmap.isRecycled()) {
                this.view.muteView.setImageBitmap(this.view.coverBitmap);
                this.view.muteView.setVisibility(View.VISIBLE);
            }
        }
    }
}
