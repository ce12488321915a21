/*
 * Handles taps on the add button, asking the listener to pick an image unless an upload is
 * running.
 */
package app.chatcall.guide;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectClickListener implements View.OnClickListener {

    public final ImageUploadView imageView;

    public SelectClickListener(ImageUploadView imageUploadView) {
        this.imageView = imageUploadView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A running upload blocks the request, and the tap is still tracked.
        if (imageView.uploading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Unlike the placeholder tap, this one notifies the listener whether or not imageUrl is
        // set.
        ImageUploadView.ImageSlotListener listener = imageView.listener;
        if(listener != null) {
            ((ImageSlotListener) listener).onImageSlotClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
