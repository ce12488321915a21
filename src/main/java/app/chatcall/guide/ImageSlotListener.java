/*
 * Handles a tap on any of the dialog's three photo slots: with a media permission missing it asks
 * under request code 2, which CallInfoDialog.onRequestPermissionsResult answers; otherwise it
 * opens the picker at once.
 */
package app.chatcall.guide;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import app.dialog6.PermissionHelper;

public class ImageSlotListener implements ImageUploadView.OnSelectImgListener {
    public final CallInfoDialog dialog;

    public ImageSlotListener(CallInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageSlotClick() {
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            ActivityCompat.requestPermissions((Activity) dialog.context, PermissionHelper.getMediaPermissions(), 2);
        } else {
            dialog.openImagePicker();
        }
    }
}
