/*
 * Keeps the bottom crown image in bottomCrownBitmap. A completed load stores it and replays the
 * reveal on topRowView, the same top-row view the other crowns use, and a failed load clears the
 * bitmap.
 */
package app.battle;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class TertiaryImageListener implements ImageUtils.ImageLoadListener {
    public final PkBountyPanel control;

    public TertiaryImageListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        control.labelBitmap = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        control.labelBitmap = loadedImage;
        PkBountyPanel.playRevealAnimation(control, control.topRowView);
    }
}
