/*
 * Clears the owner's rightIndicator reference whenever that dialog is dismissed, by any route, so
 * no reference to a closed dialog is kept.
 */
package app.listeners;

import android.content.DialogInterface;

import app.share.StickerCameraFragment;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final StickerCameraFragment owner;

    public DismissListener(StickerCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.rightIndicator = null;
    }
}
