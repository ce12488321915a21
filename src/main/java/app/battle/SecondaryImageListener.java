/*
 * Keeps the right crown image, the same way the left crown is handled. Every completed crown load
 * replays the same reveal on topRowView, so the animation can run once per image that arrives. A
 * failure only nulls the bitmap.
 */
package app.battle;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;

public class SecondaryImageListener implements ImageUtils.ImageLoadListener {
    public final PkBountyPanel control;

    public SecondaryImageListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        control.inviteBitmap = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        control.inviteBitmap = loadedImage;
        PkBountyPanel.playRevealAnimation(control, control.topRowView);
    }
}
