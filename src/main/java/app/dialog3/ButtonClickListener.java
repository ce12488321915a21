/*
 * Closes the recording dialog through RecordController.dismissDialog when clicked, then reports
 * the click to analytics; DialogViewBinder attaches it to the countdown text view.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ButtonClickListener implements View.OnClickListener {
    public final RecordController owner;

    public ButtonClickListener(RecordController recordController) {
        owner = recordController;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        owner.dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
