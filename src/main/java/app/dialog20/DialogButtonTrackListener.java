/*
 * Dialog button listener that closes whichever dialog delivered the click, then records that
 * dialog and the pressed button index with the analytics tracker.
 */
package app.dialog20;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogButtonTrackListener implements DialogInterface.OnClickListener {
    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
