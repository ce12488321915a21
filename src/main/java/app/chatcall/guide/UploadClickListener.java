/*
 * Handles taps on the upload button of an ImageUploadView. It turns the progress bar on, then
 * sends a CodeCheckRequest for the current image URL, and UrlRemovalCallback takes the result.
 */
package app.chatcall.guide;

import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.request7.CodeCheckRequest;

public class UploadClickListener implements View.OnClickListener {
    public final ImageUploadView imageView;

    public UploadClickListener(ImageUploadView imageUploadView) {
        this.imageView = imageUploadView;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap during a running upload is tracked and ignored, so only one request is in flight
        // per view.
        if (imageView.uploading) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // With no listener, nothing is sent and uploading stays false.
        ImageUploadView.ImageSlotListener listener = imageView.listener;
        if(listener != null) {
            String url = imageView.imageUrl;
            ImageSlotListener slotListener = (ImageSlotListener) listener;
            // The progress bar is turned on before sending, and UrlRemovalCallback turns it off.
            imageView.setUploadImg(true);
            // The URL is captured now, so the callback matches tags against this value even if
            // imageUrl changes while the request runs.
            CodeCheckRequest request = new CodeCheckRequest(url, new UrlRemovalCallback(slotListener, imageView, url));
            HttpManager.getInstance().send(request);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
