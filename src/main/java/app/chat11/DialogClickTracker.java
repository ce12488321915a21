/*
 * Dialog button listener that only reports the click to SensorsDataAutoTrackHelper.trackDialog.
 * The GroupDetailAdapter passed to the constructor is not kept.
 */
package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogClickTracker implements DialogInterface.OnClickListener {
    public DialogClickTracker(GroupDetailAdapter host) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
