package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** The share dialog's overlay, shown while a share runs: it takes the taps so nothing below it is hit. */
public class ShareOverlayClickListener implements View.OnClickListener {
    public final ShareDialog dialog;

    public ShareOverlayClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
