/*
 * Launches the gallery picker from a dialog option. It resets the picker's output, turns on
 * preview, sets circle crop from the compressor setting, and builds a gallery Intent. It then
 * starts that Intent behind the media permissions with request code 129. If no Intent can be
 * built, a toast is posted on the Activity's main handler instead. Either way, the dialog is
 * dismissed and the click is tracked.
 */
package app.dialog20;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.async.pool.ParamEncoder;
import app.crop2.CropHelper;
import app.crop2.ImageCompressor;
import app.crop2.ImagePicker;
import app.dialog6.PermissionHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class IntentClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.DialogOptions item;
    public final ImagePicker request;
    public final Activity activity;

    public IntentClickListener(ImagePicker imagePicker, DialogFactory.DialogOptions dialogOptions, Activity activity, Dialog dialog) {
        this.request = imagePicker;
        this.item = dialogOptions;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clears any earlier output URI before this launch's settings are applied.
        this.request.resetOutputUri();
        // Throws NullPointerException on a null DialogOptions, even though its contents are never
        // read.
        Objects.requireNonNull(this.item);
        ImagePicker imagePicker = this.request;
        imagePicker.showPreview = true;
        imagePicker.circleCrop = ImageCompressor.isCoverCompressEnabled();
        Intent buildGalleryIntent = CropHelper.buildGalleryIntent(this.request);
        if (buildGalleryIntent != null) {
            try {
                // The result comes back with request code 129, which differs from the 128 used by
                // the camera launch in OpenLinkClickListener.
                PermissionHelper.startIntentWithPermissions(this.activity, buildGalleryIntent, PermissionHelper.getMediaPermissions(), null, 129);
            } catch (Exception e) {
                // If the launch fails, the exception is logged, and the dialog is still dismissed
                // below.
                byte[] b = new byte[]{};
                byte[] b2 = new byte[]{-97, 98};
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ b2[i % b2.length]);
                }
                String s = new String(b, StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                byte[] b3 = new byte[]{};
                byte[] b4 = new byte[]{11, -89};
                for (int i2 = 0; i2 < b3.length; i2++) {
                    b3[i2] = (byte) (b3[i2] ^ b4[i2 % b4.length]);
                }
                androidx.media3.common.f0_2.u(sb, new String(b3, StandardCharsets.UTF_8), e, s);
            }
        } else {
            ParamEncoder.getMainHandler(this.activity).post(new Runnable() {
                @Override
                public void run() {
                    CropHelper.showToast();
                }
            });
        }
        // Runs on every path, including a failed or skipped launch.
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
