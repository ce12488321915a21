/*
 * Keeps the left crown image for the bounty panel. Once it loads, the bitmap is stored and the
 * reveal animation is replayed on the top row. A failed load clears the stored bitmap, so the
 * panel holds no earlier image, and plays no animation.
 */
package app.battle;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class PrimaryImageListener implements ImageUtils.ImageLoadListener {
    public final PkBountyPanel control;

    public PrimaryImageListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        control.titleBitmap = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        control.titleBitmap = loadedImage;
        PkBountyPanel.playRevealAnimation(control, control.topRowView);
    }
}
