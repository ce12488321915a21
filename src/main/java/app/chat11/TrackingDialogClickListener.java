/*
 * A dialog button listener that only records the click for analytics; the host passed to the
 * constructor is not kept.
 */
package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackingDialogClickListener implements DialogInterface.OnClickListener {
    public TrackingDialogClickListener(GroupMemberAdapter host) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
