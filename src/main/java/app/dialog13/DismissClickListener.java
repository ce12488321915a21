/*
 * Closes the BottomRoomDialog it was built with when the view is tapped, then reports the click to
 * the analytics helper.
 */
package app.dialog13;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements View.OnClickListener {

    public final BottomRoomDialog dialog;

    public DismissClickListener(BottomRoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
