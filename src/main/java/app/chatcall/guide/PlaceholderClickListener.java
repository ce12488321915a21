/*
 * Handles taps on the empty-image placeholder. Taps during an upload are only tracked, and the
 * listener is notified only while the view has no image URL.
 */
package app.chatcall.guide;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlaceholderClickListener implements View.OnClickListener {
    public final ImageUploadView imageView;

    public PlaceholderClickListener(ImageUploadView imageUploadView) {
        this.imageView = imageUploadView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // While an upload runs the tap is tracked but ignored, so the user cannot pick an image
        // mid-upload.
        if (imageView.uploading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // A stored URL means an image is present, so the tap does nothing beyond tracking.
        if(TextUtils.isEmpty(imageView.imageUrl)) {
            ImageUploadView.ImageSlotListener listener = imageView.listener;
            if(listener != null) {
                ((ImageSlotListener) listener).onImageSlotClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
