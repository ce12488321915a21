/*
 * Dismiss callback for the sticker dialog that keeps a fixed reference to its sticker-camera
 * fragment owner.
 */
package app.listeners;

import app.effect.StickerDialogFragment;
import app.share.StickerCameraFragment;

public class StickerAdapterListener implements StickerDialogFragment.DismissCallback {

    public final StickerCameraFragment owner;

    public StickerAdapterListener(StickerCameraFragment owner) {
        this.owner = owner;
    }
}
