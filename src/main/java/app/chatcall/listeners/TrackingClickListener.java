package app.chatcall.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chatcall.guide.ImageUploadView;

/** A tap on the shown image: it only counts the click; the slot's other buttons act. */
public class TrackingClickListener implements View.OnClickListener {
    public final ImageUploadView imageView;

    public TrackingClickListener(ImageUploadView imageView) {
        this.imageView = imageView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
