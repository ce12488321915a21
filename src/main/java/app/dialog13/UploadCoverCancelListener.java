package app.dialog13;

import android.content.Intent;
import android.view.View;

import app.crop2.CropHelper;
import app.crop2.ImagePicker;

import com.beldetia.live.activity.dialog.UploadCoverDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The upload button of the upload-cover dialog: the cover is picked from the gallery, and the
 * picked image comes back to the dialog, which uploads it.
 */
public class UploadCoverCancelListener implements View.OnClickListener {
    public final UploadCoverDialog dialog;

    public UploadCoverCancelListener(UploadCoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ImagePicker picker = dialog.helper;
        picker.resetOutputUri();
        Intent intent = CropHelper.buildGalleryIntent(picker);
        if (intent != null) {
            dialog.startActivityForResult2(intent, 129);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
