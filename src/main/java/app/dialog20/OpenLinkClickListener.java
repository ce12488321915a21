/*
 * Launches the camera from a dialog option. It notifies the PrepareCallback, configures the
 * ImagePicker as the gallery path does, builds a camera Intent, and starts it behind the storage
 * permissions with request code 128. If no Intent can be built, it posts a string-resource toast
 * to the Activity's main handler. In both cases the dialog is dismissed and the click is tracked.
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
import app.share.LivePrepareFragment;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class OpenLinkClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.DialogOptions item;
    public final ImagePicker request;
    public final Activity activity;
    public final LivePrepareFragment.PrepareCallback callback;

    public OpenLinkClickListener(LivePrepareFragment.PrepareCallback prepareCallback, ImagePicker imagePicker, DialogFactory.DialogOptions dialogOptions, Activity activity, Dialog dialog) {
        this.callback = prepareCallback;
        this.request = imagePicker;
        this.item = dialogOptions;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LivePrepareFragment.PrepareCallback prepareCallback = this.callback;
        // The PrepareCallback is optional, and it is told before any picker state changes.
        if (prepareCallback != null) {
            prepareCallback.onOpenPicker();
        }
        this.request.resetOutputUri();
        ImagePicker imagePicker = this.request;
        imagePicker.showPreview = true;
        imagePicker.circleCrop = ImageCompressor.isCoverCompressEnabled();
        // A null DialogOptions throws here, after the picker settings have already been changed.
        Objects.requireNonNull(this.item);
        Intent buildCameraIntent = CropHelper.buildCameraIntent(this.request);
        if (buildCameraIntent != null) {
            // Unlike the gallery path, an exception while starting is not caught here. It
            // propagates out of onClick before the dialog is dismissed.
            PermissionHelper.startIntentWithPermissions(this.activity, buildCameraIntent, PermissionHelper.getStoragePermissions(), null, 128);
        } else {
            ParamEncoder.getMainHandler(this.activity).post(new Runnable() {
                @Override
                public void run() {
                    androidx.appcompat.view.menu.a_2.w(R.string.kdy, OpenLinkClickListener.this.activity, 0);
                }
            });
        }
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
