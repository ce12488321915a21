/*
 * Stores a loaded face bitmap on a QrShareFragment and, if the fragment's image view exists, shows
 * it at once.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.share.QrShareFragment;

import com.beldetia.common.listener.QRCardUserFaceLoadLis;

public class UserFaceCallback implements QRCardUserFaceLoadLis {
    public final QrShareFragment owner;

    public UserFaceCallback(QrShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFaceLoaded(Bitmap bitmap) {
        // The bitmap is kept even when the view is absent, so it stays on the fragment for later
        // use.
        owner.qrBitmap = bitmap;
        if (owner.qrImage != null) {
            owner.qrImage.setImageBitmap(bitmap);
        }
    }
}
