/*
 * Handles clicks on the cancel option of LiveUploadExitDialog by recording a click statistic,
 * passing choice 0 to the dialog's callback (cast to UploadExitListener), and then reporting the
 * view click to the Sensors Data auto-track helper.
 */
package com.beldetia.live.activity.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.ui3.UploadExitListener;
import app.util.StatsReporter;

public class LiveUploadExitCancelListener implements View.OnClickListener {
    public final LiveUploadExitDialog dialog;

    public LiveUploadExitCancelListener(LiveUploadExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.onClickEvent(13130202, "");
        // The callback is optional. When it is absent, only the two tracking calls run.
        if (this.dialog.callback != null) {
            ((UploadExitListener) this.dialog.callback).onExitChoice(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
