/*
 * Click listener that closes the image preview activity and then reports the click to the Sensors
 * analytics auto-track helper.
 */
package app.ui.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.ImagePreviewActivity;

/** 点击后关闭 ImagePreviewActivity */
public class FinishClickListener implements View.OnClickListener {

    public final ImagePreviewActivity activity;

    public FinishClickListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // Tracking still runs after finish(), because finish() only asks the activity to close and
        // does not destroy the clicked view right away.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
