/*
 * Click listener that finishes the given DialogHost and then reports the click to the Sensors Data
 * analytics SDK.
 */
package app.ui9;

import android.view.View;

import app.host.DialogHost;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishOnClickListener implements View.OnClickListener {

    public final DialogHost dialog;

    public FinishOnClickListener(DialogHost dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finish runs first, so if it throws, the click is not tracked.
        dialog.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
