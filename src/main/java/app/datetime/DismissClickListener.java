/*
 * Closes the given date-time dialog when its view is clicked, then records the click for
 * analytics. No schedule result is reported on this path.
 */
package app.datetime;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {
    public final DateTimeDialog dialog;

    public DismissClickListener(DateTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
