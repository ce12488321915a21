/*
 * Click listener that dismisses the TipDialog it was built with and then reports the click to the
 * Sensors Data tracker.
 */
package ui.dialog.click;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import go.TipDialog;

public class DismissOnClickListener implements View.OnClickListener {
    public final TipDialog dialog;

    public DismissOnClickListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
